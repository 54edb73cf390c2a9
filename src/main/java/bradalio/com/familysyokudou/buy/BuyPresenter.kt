/*
 * Loads one meal's purchase details from the server, fills a BuyActivity with them and opens
 * PaymentActivity for the payment method the user picks. initialize reads the canteen and meal ids
 * from the launching intent and sends the first request. Pull-to-refresh and refresh send it again
 * with isRefreshing set, so the full-screen loading indicator is skipped. A successful response
 * builds buyBaseInfo and stores balance. Every pay method reads these fields to fill a
 * PaymentBasicData parcel, so those methods rely on at least one response having arrived.
 */
package bradalio.com.familysyokudou.buy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSONArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import bradalio.com.familysyokudou.activity.BuyActivity
import bradalio.com.familysyokudou.activity.PaymentActivity
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.models.BuyActivityData
import bradalio.com.familysyokudou.models.PaymentBasicData
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import xyz.bradalio.ququjiafan.R

/**
 * Presenter for the activity passed in; it reaches the view only through getTypedActivity casts
 * and the cached buyActivity reference.
 */
class BuyPresenter(activity: AppCompatActivity) : BasePresenter(activity) {

    /**
     * True while a pull-to-refresh or refresh request is in flight; both request callbacks set it
     * back to false after deciding whether to hide the loading indicator.
     */
    private var isRefreshing = false

    /**
     * Read from the "setId" intent extra and sent as the mealId parameter; the request
     * force-unwraps it, so a missing extra throws, and the same holds for canteenId.
     */
    private var mealId: String? = null

    private var canteenId: String? = null

    /**
     * Set only in the success callback; because it is lateinit, reading it before then throws, as
     * a pay method called before any response would.
     */
    private lateinit var buyBaseInfo: BuyActivityData

    /**
     * Account balance from the last response; it is compared with memberPrice to decide whether
     * balance payment is offered.
     */
    private var balance: Float = 0f

    var buyActivity: BuyActivity? = null
        private set

    override fun initialize() {
        buyActivity = getTypedActivity<BuyActivity>()
        getTypedActivity<BuyActivity>()?.bindPaymentView()
        mealId = activity?.intent?.getStringExtra("setId")
        canteenId = activity?.intent?.getStringExtra("canteenId")
        requestBuyInfo()
        // The listener marks the request as a refresh, so showLoading is not shown over the list
        // that is already being pulled down.
        activity?.findViewById<SmartRefreshLayout>(R.id.buy_swipe)?.setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)
        activity?.findViewById<SmartRefreshLayout>(R.id.buy_swipe)?.setOnRefreshListener {
            isRefreshing = true
            requestBuyInfo()
        }
    }

    fun refresh() {
        isRefreshing = true
        requestBuyInfo()
    }

    /**
     * Signs the canteen, meal and member ids into the parameters and passes two callbacks to
     * RequestManager, the first for failure and the second for success. Each first hides the
     * loading indicator unless refreshing, ends the swipe animation and clears isRefreshing, so
     * neither outcome leaves the screen stuck in a loading state.
     */
    private fun requestBuyInfo() {
        if (!isRefreshing) {
            getTypedActivity<BuyActivity>()?.showLoading()
        }
        val requestManager = RequestManager.getInstance()
        val params = ParamsBuilder()
                .addParam("canteenId", canteenId!!)
                .addParam("mealId", mealId!!)
                .addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString())
                .sign()
        requestManager.request(
                { ApiManager.getInstance()!!.purchasePage(it) },
                params,
                getTypedActivity<BuyActivity>()?.payHelper!!,
                { response, helper, _ ->
                    if (!isRefreshing) {
                        getTypedActivity<BuyActivity>()?.hideLoading()
                    }
                    getTypedActivity<BuyActivity>()?.findViewById<SmartRefreshLayout>(R.id.buy_swipe)?.let {
                        it.finishRefresh()
                    }
                    isRefreshing = false
                    // The retry lambda calls requestBuyInfo again after isRefreshing has been
                    // cleared, so a retry shows the full loading indicator.
                    requestManager.handleError(
                            response,
                            helper,
                            { requestBuyInfo() }
                    ) {}
                }
        ) { response ->

            if (!isRefreshing) {
                getTypedActivity<BuyActivity>()?.hideLoading()
            }
            getTypedActivity<BuyActivity>()?.findViewById<SmartRefreshLayout>(R.id.buy_swipe)?.let {
                it.finishRefresh()
            }
            isRefreshing = false
            val data = response.data as CSON
            buyBaseInfo = BuyActivityData().also {
                it.displayName = data.get("mealName", String::class.java)
                it.imageUrl = data.get("mealImg", String::class.java)
                // For a sellPrice of "12.5", price becomes the display text "12.5元" and realPrice
                // the number 12.5f; memberPrice is parsed separately and is what the balance and
                // others checks compare against.
                it.price = data.get("sellPrice", String::class.java) + "元"
                it.realPrice = data.get("sellPrice", String::class.java).toFloat()
                it.memberPrice = data.get("memberPrice", String::class.java).toFloat()
                it.othersBalance = data.getFloat("othersBalance")
                it.someId = mealId!!
                // surplus becomes the max value copied into every PaymentBasicData built below.
                it.max = data.getInt("surplus")
            }
            getTypedActivity<BuyActivity>()?.setBuyData(buyBaseInfo)

            balance = data.get("balance", Float::class.java)

            val payChannel = data.get("payChannel", JSONArray::class.java)
            // An empty channel list unbinds the payment view and hides the tip. Otherwise each
            // channel object is routed by its payChannelId, and ids outside 1 to 4 match no branch
            // and are skipped.
            if (payChannel.size == 0) {
                getTypedActivity<BuyActivity>()?.unbindPaymentView()
                buyActivity?.findViewById<TextView>(R.id.pay_way_tip)?.visibility = View.GONE
            } else {
                buyActivity?.findViewById<TextView>(R.id.pay_way_tip)?.visibility = View.VISIBLE
                JsonArrayHelper.forEachObject(payChannel) {
                    when (it.getInteger("payChannelId")) {
                        1 -> {
                            // The channel's description is overwritten in place before it is
                            // shown; for example, balance 10 against memberPrice 12 replaces it.
                            // The channel is shown either way.
                            if (balance < buyBaseInfo.memberPrice) {
                                it["payChannelDesc"] = "余额不足，请充值."
                            }
                            getTypedActivity<BuyActivity>()?.showPaymentInfo(it, balance, buyBaseInfo)
                        }
                        2 -> {
                            getTypedActivity<BuyActivity>()?.showPaymentSuccess(it)
                        }
                        3 -> {
                            getTypedActivity<BuyActivity>()?.showPaymentError(it)
                        }
                        4 -> {
                            getTypedActivity<BuyActivity>()?.showPayment(it, buyBaseInfo)
                        }
                    }
                }
            }
            val detailUrl = data.get("detailUrl", String::class.java)
            getTypedActivity<BuyActivity>()?.loadDetailUrl(detailUrl)
        }
    }

    /**
     * Builds a one-item payment charged at realPrice, the sell price, so a price of 12.5 gives a
     * total of "12.5元". payType 3 marks this path for PaymentActivity, which opens with a bottom
     * enter animation.
     */
    fun payWithWechat() {
        val intent = Intent(getTypedActivity<BuyActivity>(), PaymentActivity::class.java)
        val bundle = Bundle()
        val data = PaymentBasicData()
        data.max = buyBaseInfo.max
        data.payMethod = "微信"
        data.price = buyBaseInfo.realPrice
        data.quantity = 1
        data.total = "${data.quantity * data.price}元"
        data.payType = 3
        data.setId = buyBaseInfo.someId
        data.mealName = buyBaseInfo.displayName
        bundle.putParcelable(PaymentBasicData.NAME, data)
        intent.putExtras(bundle)
        getTypedActivity<BuyActivity>()?.startActivity(intent)
        buyActivity?.overridePendingTransition(R.anim.activity_bottom_enter, 0)
    }

    /**
     * Same as payWithWechat except for payMethod and payType 2; both charge realPrice, not
     * memberPrice.
     */
    fun payWithAlipay() {
        val intent = Intent(getTypedActivity<BuyActivity>(), PaymentActivity::class.java)
        val bundle = Bundle()
        val data = PaymentBasicData()
        data.max = buyBaseInfo.max
        data.payMethod = "支付宝"
        data.price = buyBaseInfo.realPrice
        data.quantity = 1
        data.total = "${data.quantity * data.price}元"
        data.payType = 2
        data.setId = buyBaseInfo.someId
        data.mealName = buyBaseInfo.displayName
        bundle.putParcelable(PaymentBasicData.NAME, data)
        intent.putExtras(bundle)
        getTypedActivity<BuyActivity>()?.startActivity(intent)
        buyActivity?.overridePendingTransition(R.anim.activity_bottom_enter, 0)
    }


    /**
     * Does nothing unless balance covers memberPrice. For example, balance 15 and memberPrice 12
     * opens PaymentActivity at price 12 with payType 1.
     */
    fun payWithBalance(v: View) {
        if (this.balance >= buyBaseInfo.memberPrice) {
            val intent = Intent(getTypedActivity<BuyActivity>(), PaymentActivity::class.java)
            val bundle = Bundle()
            val data = PaymentBasicData()
            data.max = buyBaseInfo.max
            data.payMethod = "余额"
            data.price = buyBaseInfo.memberPrice
            data.quantity = 1
            data.payType = 1
            data.setId = buyBaseInfo.someId
            data.total = "${data.quantity * data.price}元"
            data.mealName = buyBaseInfo.displayName
            bundle.putParcelable(PaymentBasicData.NAME, data)
            intent.putExtras(bundle)
            getTypedActivity<BuyActivity>()?.startActivity(intent)
            buyActivity?.overridePendingTransition(R.anim.activity_bottom_enter, 0)
        }
    }

    /**
     * Returns early when othersBalance is below memberPrice; otherwise charges memberPrice with
     * payType 4 and also passes othersBalance as otherBalance.
     */
    fun payWithOthers(v: View) {
        if (buyBaseInfo.othersBalance < buyBaseInfo.memberPrice) {
            return
        }
        val intent = Intent(getTypedActivity<BuyActivity>(), PaymentActivity::class.java)
        val bundle = Bundle()
        val data = PaymentBasicData()
        data.max = buyBaseInfo.max
        data.payMethod = "他人付"
        data.price = buyBaseInfo.memberPrice
        data.quantity = 1
        data.total = "${data.quantity * data.price}元"
        data.payType = 4
        data.setId = buyBaseInfo.someId
        data.otherBalance = buyBaseInfo.othersBalance
        data.mealName = buyBaseInfo.displayName
        bundle.putParcelable(PaymentBasicData.NAME, data)
        intent.putExtras(bundle)
        getTypedActivity<BuyActivity>()?.startActivity(intent)
        buyActivity?.overridePendingTransition(R.anim.activity_bottom_enter, 0)
    }
}
