/*
 * Loads a canteen's raw food and seasoning lists and renders them into RawAndSeasoningActivity.
 * initialize binds the activity, starts the request, then has the activity set up its recycler
 * view. On success the callback parses the "food" and "seasoning" arrays and shows or hides each
 * section depending on whether it is empty. It then builds food cards into a horizontal layout and
 * refills the activity's seasonDatas list. All state is shared through the activity: its views,
 * found by id, and its seasonDatas list.
 */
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

class RawSeasonPresenter(activity: AppCompatActivity): BasePresenter(activity) {


    /**
     * Set only in initialize; until then every ?. access in the callbacks is skipped.
     */
    var rawSeasonActivity: RawAndSeasoningActivity? = null
        private set


    override fun initialize() {
        // The cast throws if the presenter is attached to any other activity type, so it must be
        // set before loadData, which reads rawSeasonActivity.
        rawSeasonActivity = activity!! as RawAndSeasoningActivity

        loadData()
        rawSeasonActivity?.initRecyclerView()
    }

    private fun loadData() {
        rawSeasonActivity?.showLoading()
        // The canteen id comes from the storefront stored on the device, and sign() runs after all
        // params are added.
        RequestManager.getInstance().request(SeasoningAndFoodRequestFunction,
            ParamsBuilder()
                .addParam("canteenId", MainPageStorefront().getFromSp(rawSeasonActivity!!).id.toString())
                .sign(), rawSeasonActivity!!.messageHandler,
            { _, _, msg ->
                Toaster.show(msg)
                // Failure ignores the first two callback arguments and only shows the message.
                rawSeasonActivity?.hideLoading()
            },
            { responseEvent ->

                rawSeasonActivity?.hideLoading()

                //解析数据
                val csonObject = responseEvent.getData() as CSON
                val jsonObject = csonObject.toJson()

                val foodArr: JSONArray = jsonObject.getJSONArray("food")
                val seasonArr = jsonObject.getJSONArray("seasoning")

                // An empty food array hides both the food title and its horizontal scroller; a
                // non-empty one shows them again, undoing an earlier hide.
                if (foodArr.size == 0) {
                    rawSeasonActivity?.findViewById<JFBoldTextView>(Id.food_title)?.visibility = View.GONE
                    rawSeasonActivity?.findViewById<HorizontalScrollView>(Id.h_scroll)?.visibility = View.GONE
                } else {
                    rawSeasonActivity?.findViewById<JFBoldTextView>(Id.food_title)?.visibility = View.VISIBLE
                    rawSeasonActivity?.findViewById<HorizontalScrollView>(Id.h_scroll)?.visibility = View.VISIBLE
                }

                if (seasonArr.size == 0) {
                    rawSeasonActivity?.findViewById<JFBoldTextView>(Id.season_title)?.visibility = View.GONE
                    rawSeasonActivity?.findViewById<RecyclerView>(Id.recycler)?.visibility = View.GONE
                } else {
                    rawSeasonActivity?.findViewById<JFBoldTextView>(Id.season_title)?.visibility = View.VISIBLE
                    rawSeasonActivity?.findViewById<RecyclerView>(Id.recycler)?.visibility = View.VISIBLE
                }

                loadFoods(foodArr)
                loadSeasons(seasonArr)
            })

    }

    private fun loadFoods(foods: JSONArray) {
        // Clearing first keeps a repeated load from appending duplicate cards.
        rawSeasonActivity?.findViewById<LinearLayout>(Id.ll_raw)?.removeAllViews()
        JsonArrayHelper.forEachIndexed(foods) { obj, i ->
            val model = JSON.toJavaObject(obj,
                RawFoodModel::class.java)
            // The view is inflated without a parent, so it has no layout params until addView
            // gives it the LinearLayout's params.
            val view: View = LayoutInflater.from(rawSeasonActivity).inflate(R.layout.raw_item_food_view, null)
            ImageLoader.load(rawSeasonActivity, model.foodImg, view.findViewById(Id.food_img))
            view.findViewById<JFBoldTextView>(Id.food_name).text = model.foodName
            view.findViewById<TextView>(Id.food_desc).text = model.foodDesc
            rawSeasonActivity?.findViewById<LinearLayout>(Id.ll_raw)?.addView(view)

            // This cast depends on addView having run above; before that, layoutParams would be
            // null.
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // With three foods the margins come out as 16/0, 12/0 and 12/16 dp (left/right). With
            // a single food, only the i == 0 branch runs, so it gets 16/0 and no trailing 16.
            if (i == 0) {
                layoutParams.leftMargin = DensityUtil.dip2px(rawSeasonActivity, 16f)
                layoutParams.rightMargin = DensityUtil.dip2px(rawSeasonActivity, 0f)
            } else if (i == foods.size - 1) {
                layoutParams.leftMargin = DensityUtil.dip2px(rawSeasonActivity, 12f)
                layoutParams.rightMargin = DensityUtil.dip2px(rawSeasonActivity, 16f)
            } else {
                layoutParams.leftMargin = DensityUtil.dip2px(rawSeasonActivity, 12f)
                layoutParams.rightMargin = DensityUtil.dip2px(rawSeasonActivity, 0f)
            }
            // Reassigning the params makes the changed margins take effect.
            view.layoutParams = layoutParams
        }
    }

    private fun loadSeasons(seasons: JSONArray) {
        // Clearing before adding makes the list hold only the latest response.
        rawSeasonActivity?.seasonDatas?.clear()
        JsonArrayHelper.forEachObject(seasons) { jsonObject ->
            rawSeasonActivity?.seasonDatas?.add(JSON.toJavaObject(jsonObject, RawSeasonModel::class.java))
        }
        // If the recycler has no adapter yet, the ?. skips the refresh.
        rawSeasonActivity?.findViewById<RecyclerView>(Id.recycler)?.adapter?.notifyDataSetChanged()
    }
}
