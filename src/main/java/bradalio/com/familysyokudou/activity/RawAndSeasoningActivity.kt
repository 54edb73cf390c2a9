/*
 * Lists raw materials and seasonings as a grid that scrolls sideways, on top of BaseParentActivity
 * with RawSeasonPresenter as presenter. onCreate sets the toolbar title, and initRecyclerView
 * wires the layout manager, adapter and spacing onto the recycler view. SeasonAdapter reads
 * seasonDatas directly, so items appear only after that list is filled and the adapter is
 * notified.
 */
package bradalio.com.familysyokudou.activity

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.buy.RawSeasonPresenter
import bradalio.com.familysyokudou.models.RawSeasonModel
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.utils.image.ImageLoader
import bradalio.com.familysyokudou.widget.GridSpacingItemDecoration
import bradalio.com.familysyokudou.widget.JFBoldTextView
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio
import xyz.bradalio.ququjiafan.R

class RawAndSeasoningActivity : BaseParentActivity<ViewDataBinding, RawSeasonPresenter>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_raw_and_seasoning
    }

    /**
     * Forwards every message unchanged to RequestHandle's own handling.
     */
    val messageHandler = object : RequestHandle(this) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun createPresenter(): RawSeasonPresenter? {
        return RawSeasonPresenter(this)
    }

    fun initRecyclerView() {
        // With HORIZONTAL orientation the span of 3 means three rows filled column by column; for
        // example, 7 items form columns of 3, 3 and 1.
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler).adapter = SeasonAdapter()
        // The span count of 3 matches the grid; spacing is 10 dp converted to pixels.
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dip2px(this, 10f), true))
    }

    /**
     * Backing list for SeasonAdapter; position n binds seasonDatas[n].
     */
    val seasonDatas = ArrayList<RawSeasonModel>()

    /**
     * No menu handling here: item clicks are ignored and menuId returns 0.
     */
    override fun onMenuItemClicked(item: MenuItem) {}

    override val menuId: Int get() {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.raw_season)
    }

    inner class SeasonAdapter : RecyclerView.Adapter<SeasonViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
            return SeasonViewHolder(LayoutInflater.from(this@RawAndSeasoningActivity).inflate(R.layout.raw_item_season_view, parent, false))
        }

        override fun getItemCount(): Int  = seasonDatas.size

        /**
         * Loads the image through ImageLoader and sets name and description; views are looked up
         * on every bind because the holder keeps no references.
         */
        override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
            val model = seasonDatas[position]
            holder.itemView.apply {
                ImageLoader.load(this@RawAndSeasoningActivity, model.seasoningImg, findViewById<ASImageViewHWRatio>(R.id.season_img))
                findViewById<JFBoldTextView>(R.id.season_name).text = model.seasoningName
                findViewById<TextView>(R.id.season_desc).text = model.seasoningDesc
            }
        }

    }

    inner class SeasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
