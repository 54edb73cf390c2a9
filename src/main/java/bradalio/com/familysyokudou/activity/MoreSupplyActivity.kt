/*
 * Shows a pull-to-refresh list of extra meal offerings for the canteen saved as the main-page
 * storefront, grouped under time headers. loadMealList sends a signed request with that canteen
 * id. On success it flattens the response's "detail" array into the shared items list: one title
 * entry per group, followed by that group's meals. SupplyAdapter draws from the same list, using
 * each entry's viewType, which is a layout id, both to inflate and to bind the row. Tapping a meal
 * opens a web view with that meal's detail URL, and its name as the title.
 */
package bradalio.com.familysyokudou.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.date.isDayAfter
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.models.MoreSupplyItemData
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.image.ImageLoader
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio
import xyz.bradalio.ququjiafan.R

class MoreSupplyActivity : BasePmActivity() {
    override val layoutId: Int get() = R.layout.activity_more_supply

    /**
     * Flat list written by the request callback and read by the adapter; title and content entries
     * are interleaved in response order.
     */
    val items = ArrayList<MoreSupplyItemData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.toolbar_title).text = "更多供应"

        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)

        findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { loadMealList() }

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recycler).adapter = SupplyAdapter()

        loadMealList()
    }

    private fun loadMealList() {
        // The full-screen loader shows only while the list is still hidden, which is before the
        // first successful load; later refreshes rely on the pull indicator alone.
        if (findViewById<RecyclerView>(R.id.recycler).visibility == View.GONE)
            showLoading()
        val requestManager = RequestManager.getInstance()
        val storefront = MainPageStorefront().getFromSp(this)
        val canteenId = storefront.id

        val params = ParamsBuilder().addParam("canteenId", canteenId.toString()).sign()
        requestManager.request({ ApiManager.getInstance()!!.getMoreSupply(it) }, params, requestHandle, { responseObject, msg, _ ->
            requestManager.handleError(responseObject, msg, { loadMealList() }, { })
            // On failure both the loader and the refresh indicator are cleared so the screen does
            // not keep spinning; handleError is given loadMealList as a callback.
            hideLoading()
            findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
        }) { responseObject ->
            findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
            hideLoading()
            val mealListObj = (responseObject.data as CSON).get("detail", JSONArray::class.java)
            // A missing or empty "detail" array leaves items and the view as they were, so the
            // previous list stays on screen.
            if (mealListObj != null && mealListObj.size > 0) {
                items.clear()
                JsonArrayHelper.forEachObject(mealListObj) { titleData ->
                    if (titleData.getJSONArray("list").size == 0) return@forEachObject
                    // Only groups with a non-empty "list" reach this point, so each title row
                    // added here is followed by at least one meal row.
                    val titleItem = MoreSupplyItemData()
                    titleItem.viewType = R.layout.more_supply_item_title
                    titleItem.time = titleData.getString("time")
                    items.add(titleItem)
                    val itemsData = titleData.getJSONArray("list")!!
                    JsonArrayHelper.forEachObject(itemsData) { itemObject ->
                        val mealItemData = JSON.toJavaObject(itemObject, MoreSupplyItemData::class.java)
                        // The view type is assigned after parsing, so it replaces whatever the
                        // JSON mapping put there and marks the entry as a meal row.
                        mealItemData.viewType = R.layout.more_supply_item_content
                        items.add(mealItemData)
                    }
                }
                // The list is rebuilt from scratch, so the whole adapter is invalidated rather
                // than single ranges.
                findViewById<RecyclerView>(R.id.recycler).adapter?.notifyDataSetChanged()
            }
        }
    }

    inner class SupplyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SupplyAdapter : RecyclerView.Adapter<SupplyViewHolder>() {
        /**
         * Parses only the date part of a title's time string; the rest is shown as text.
         */
        private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        /**
         * Captured once when the adapter is created, so "today" stays fixed for as long as this
         * adapter lives.
         */
        private val today = Date()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupplyViewHolder = createItemHolder(parent, viewType)

        override fun getItemCount(): Int = items.size

        // Layout ids double as view types
        override fun getItemViewType(position: Int): Int {
            val item = items[position]
            // Any entry not marked as a title is reported as content, so the type returned is
            // always one of the two layout ids.
            return if (item.viewType != R.layout.more_supply_item_title) R.layout.more_supply_item_content else R.layout.more_supply_item_title
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): SupplyViewHolder {
            // The view type is itself a layout resource id and is inflated directly.
            val view = LayoutInflater.from(this@MoreSupplyActivity).inflate(viewType, parent, false)
            return SupplyViewHolder(view!!)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: SupplyViewHolder, position: Int) {
            val item = items[position]
            when (item.viewType) {
                R.layout.more_supply_item_content -> {
                    ImageLoader.load(this@MoreSupplyActivity, item.mealImg, holder.itemView.findViewById<ASImageViewHWRatio>(R.id.img))
                    // The meal id is stored on the row view as its tag.
                    holder.itemView.tag = item.mealId
                    holder.itemView.findViewById<TextView>(R.id.food_name).text = item.mealName
                    holder.itemView.findViewById<TextView>(R.id.price).text = "\uffe5${item.sellPrice}"
                    // The listener is set again on every bind, so a recycled row opens the meal it
                    // currently shows rather than an earlier one.
                    holder.itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            val intent = Intent(this@MoreSupplyActivity, JFWebViewActivity::class.java)
                            intent.putExtra("WEBVIEW_DISPLAY_URL", item.detailUrl)
                            intent.putExtra("WEBVIEW_DISPLAY_TITLE", item.mealName)
                            startActivity(intent)
                        }
                    })
                }
                R.layout.more_supply_item_title -> {
                    // The string is split at its first space only: the left part goes to sdf as
                    // the date, and everything after it is kept whole as timeStr, even if it
                    // contains more spaces.
                    val parts = item.time.split(" ", limit = 2)
                    val date = sdf.parse(parts[0])
                    val timeStr = parts[1]

                    // If isDayAfter reports the parsed date as after today, the tomorrow format is
                    // used, otherwise the today format; either one is filled with timeStr.
                    if (date.isDayAfter(today)) {
                        holder.itemView.findViewById<TextView>(R.id.time_title).text = String.format(getString(R.string.meal_time_tomarow), timeStr)
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.time_title).text = String.format(getString(R.string.meal_time_today), timeStr)
                    }
                }
            }
        }
    }
}
