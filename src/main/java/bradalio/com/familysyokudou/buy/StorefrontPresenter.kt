/*
 * Finds the storefront for the saved location and checks whether the logged-in member has payment
 * orders, then updates the main screen from the results. initialize hooks up the retry button and
 * starts loadData. loadData shows a popup and sends a signed request with origin and city
 * parameters. On failure it reveals the retry button and error text; on success it hides them,
 * saves the first storefront in the list through saveCanteen and adds the order fragment.
 * checkOrderList runs on its own and sets the floating button's state from the member's order
 * count.
 */
package bradalio.com.familysyokudou.buy

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.toast.Toaster
import bradalio.com.familysyokudou.activity.MainActivity
import bradalio.com.familysyokudou.local_data.AppSettings
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.RequestManager
import xyz.bradalio.ququjiafan.R

class StorefrontPresenter(activity: AppCompatActivity) : BasePresenter(activity) {
    override fun initialize() {
        val mainActivity = activity as MainActivity?
        mainActivity?.apply {
            // Each click starts a fresh loadData request; nothing here cancels a request that is
            // still running.
            findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
                loadData(this)
            }
        }
        // The first load runs straight away; the listener above only serves later retries.
        loadData(mainActivity!!)
    }

    private fun loadData(mainActivity: MainActivity) {
        mainActivity.showPopup()
        val localInfo = AppSettings.getInstance()
        // The settings are loaded before longitude and latitude are read, which gives an origin
        // such as "121.4,31.2" (longitude first).
        localInfo.load(mainActivity)
        RequestManager.getInstance().apply {
            request(
                { ApiManager.getInstance()!!.getCanteenList(it) },
                ParamsBuilder()
                    .addParam(
                        "origins",
                        "${localInfo.longitude},${localInfo.latitude}"
                    ).addParam(
                        "cityName", AppSettings.getInstance().load(mainActivity)
                            .canteenName
                    ).sign(),
                mainActivity.getHelper(),
                { apiResponse, requestHandle, _ ->
                    mainActivity.hidePopup()
                    // The popup is hidden first, then the retry button and error text are shown,
                    // and handleError receives loadData as its retry action.
                    mainActivity.findViewById<View>(R.id.btn_retry).visibility = View.VISIBLE
                    mainActivity.findViewById<View>(R.id.tv_error).visibility = View.VISIBLE
                    handleError(
                        apiResponse,
                        requestHandle,
                        { loadData(mainActivity) },
                        {}
                    )
                },
                { apiResponse ->
                    mainActivity.findViewById<View>(R.id.btn_retry).visibility = View.GONE
                    mainActivity.findViewById<View>(R.id.tv_error).visibility = View.GONE
                    (apiResponse.data as CSON).get("list", JSONArray::class.java)
                        .let {
                            // An empty list skips saveCanteen, so no storefront is saved or shown,
                            // but the order fragment is still added below.
                            if (it.size > 0) {
                                val canteen = it.getJSONObject(0)
                                saveCanteen(canteen)
                            }
                        }
                    mainActivity.addOrderFragment()
                }
            )
        }
    }

    private fun saveCanteen(canteenJson: JSONObject) {
        val canteen = MainPageStorefront()
        val mainActivity = activity as MainActivity?
        canteenJson.getInteger("canteenId")?.let {
            // A canteenId of 0 shows a no-service toast, but the code carries on and still saves
            // and shows the canteen.
            if (it == 0) {
                Toaster.show("该城市未提供服务")
            }
        }
        canteen.saveToSp(
            mainActivity as Context,
            // Ids that are not positive are stored as 0
            if (canteenJson.getInteger("canteenId") > 0) canteenJson.getInteger("canteenId") else 0,
            canteenJson.getString("canteenLng"),
            canteenJson.getString("canteenLat"),
            canteenJson.getString("distance"),
            canteenJson.getString("canteenName")
        )
        // The storefront passed here is the same object that saveToSp was called on.
        mainActivity?.showStorefront(canteen)
    }

    fun checkOrderList() {
        val mainActivity = activity!! as MainActivity
        // Logged-out users get an unselected button and no request is made.
        if (!MemberManager.getInstance().isLoggedIn()) {
            mainActivity.setFabUnselected()
        } else {
            val memberData = MemberManager.getInstance().getMemberData()!!
            val customerId = memberData.customerId
            RequestManager.getInstance().request(
                { ApiManager.getInstance()!!.getPaymentOrderList(it) },
                ParamsBuilder()
                    .addParam(
                        "customerId",
                        "$customerId"
                    ).sign(),
                mainActivity.getHelper(),
                { _, _, _ ->
                },
                { apiResponse ->
                    (apiResponse.data as CSON).get("orderList", JSONArray::class.java)
                        .let {
                            val size = it.size
                            // The button is only made visible after a successful response; the
                            // error callback does nothing, so it keeps its current visibility.
                            mainActivity.findViewById<View>(R.id.main_fab).visibility = View.VISIBLE
                            // For example, 0 orders leaves the button unselected, while 3 orders
                            // selects it.
                            if (size == 0) {
                                mainActivity.setFabUnselected()
                            } else {
                                mainActivity.setFabSelected()
                            }
                        }
                }
            )
        }
    }
}
