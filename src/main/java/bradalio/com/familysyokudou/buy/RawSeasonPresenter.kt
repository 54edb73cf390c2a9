package bradalio.com.familysyokudou.buy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.common.toast.Toaster
import xyz.bradalio.ququjiafan.R.id as Id
import bradalio.com.familysyokudou.activity.RawAndSeasoningActivity
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.models.RawFoodModel
import bradalio.com.familysyokudou.models.RawSeasonModel
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.image.ImageLoader
import bradalio.com.familysyokudou.widget.JFBoldTextView
import xyz.bradalio.ququjiafan.R

/**
 * Loads the canteen's raw food and seasoning lists and shows them in the hosting
 * RawAndSeasoningActivity, which this presenter requires as its activity.
 */
class RawSeasonPresenter(activity: AppCompatActivity): BasePresenter(activity) {


    var activity5: RawAndSeasoningActivity? = null
        private set


    override fun initialize() {
        // The cast throws if the presenter is attached to any other activity type, so it must be
        // set before loadData, which reads activity5.
        activity5 = activity!! as RawAndSeasoningActivity

        loadData()
        // Runs right after the request is queued, so the seasoning adapter exists before the
        // response can call notifyDataSetChanged on it.
        activity5?.initRecyclerView()
    }

    private fun loadData() {
        activity5?.showLoading()
        // The canteen id comes from the stored storefront; the request is sent with whatever id is
        // saved there.
        RequestManager.getInstance().request(RequestFunction,
            ParamsBuilder()
                .addParam("canteenId", MainPageStorefront().getFromSp(activity5!!).id.toString())
                .sign(), activity5!!.messageHandler,
            { _, _, msg ->
                Toaster.show(msg)
                // On failure the message is passed on and the loading indicator is closed; the
                // lists stay as they were.
                activity5?.hideLoading()
            },
            { responseEvent ->

                activity5?.hideLoading()

                //解析数据
                val csonObject = responseEvent.getData() as CSON
                val jsonObject = csonObject.toJson()

                val foodArr: JSONArray = jsonObject.getJSONArray("food")
                val seasonArr = jsonObject.getJSONArray("seasoning")

                // Each section's title and list are hidden when its array is empty and shown again
                // otherwise, so a later reload can bring them back.
                if (foodArr.size == 0) {
                    activity5?.findViewById<JFBoldTextView>(Id.food_title)?.visibility = View.GONE
                    activity5?.findViewById<HorizontalScrollView>(Id.h_scroll)?.visibility = View.GONE
                } else {
                    activity5?.findViewById<JFBoldTextView>(Id.food_title)?.visibility = View.VISIBLE
                    activity5?.findViewById<HorizontalScrollView>(Id.h_scroll)?.visibility = View.VISIBLE
                }

                if (seasonArr.size == 0) {
                    activity5?.findViewById<JFBoldTextView>(Id.season_title)?.visibility = View.GONE
                    activity5?.findViewById<RecyclerView>(Id.recycler)?.visibility = View.GONE
                } else {
                    activity5?.findViewById<JFBoldTextView>(Id.season_title)?.visibility = View.VISIBLE
                    activity5?.findViewById<RecyclerView>(Id.recycler)?.visibility = View.VISIBLE
                }

                loadFoods(foodArr)
                loadSeasons(seasonArr)
            })

    }

    private fun loadFoods(foods: JSONArray) {
        // Cleared first so a repeated load replaces the rows instead of adding duplicates.
        activity5?.findViewById<LinearLayout>(Id.ll_raw)?.removeAllViews()
        JsonArrayHelper.forEachIndexed(foods) { obj, i ->
            val model = JSON.toJavaObject(obj,
                RawFoodModel::class.java)
            val view: View = LayoutInflater.from(activity5).inflate(R.layout.raw_item_food_view, null)
            ImageLoader.load(activity5, model.foodImg, view.findViewById(Id.food_img))
            view.findViewById<JFBoldTextView>(Id.food_name).text = model.foodName
            view.findViewById<TextView>(Id.food_desc).text = model.foodDesc
            activity5?.findViewById<LinearLayout>(Id.ll_raw)?.addView(view)

            // Layout params exist only after addView, so margins are set after the view is
            // attached. The first item gets a 16dp left edge, the last a 16dp right edge, and the
            // gaps between items are 12dp. A single item takes only the first-item branch, so it
            // has no right margin.
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            if (i == 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(activity5, 16f)
                layoutParams.rightMargin = DensityUtil.dip2px(activity5, 0f)
            } else if (i == foods.size - 1) {
                layoutParams.leftMargin = DensityUtil.dip2px(activity5, 12f)
                layoutParams.rightMargin = DensityUtil.dip2px(activity5, 16f)
            } else {
                layoutParams.leftMargin = DensityUtil.dip2px(activity5, 12f)
                layoutParams.rightMargin = DensityUtil.dip2px(activity5, 0f)
            }
            view.layoutParams = layoutParams
        }
    }

    private fun loadSeasons(seasons: JSONArray) {
        // The adapter shares this list, so it is cleared and refilled in place before the adapter
        // is notified.
        activity5?.seasonDatas?.clear()
        JsonArrayHelper.forEachObject(seasons) { jsonObject ->
            activity5?.seasonDatas?.add(JSON.toJavaObject(jsonObject, RawSeasonModel::class.java))
        }
        activity5?.findViewById<RecyclerView>(Id.recycler)?.adapter?.notifyDataSetChanged()
    }
}
