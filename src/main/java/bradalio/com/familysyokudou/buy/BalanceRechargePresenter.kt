/*
 * Drives the balance recharge screen: initialize binds the BalanceRechargeActivity, builds a
 * PayManager and loads the balance, price grid and pay channels from the server. The user's choice
 * goes through showConfirmDialog to submitRecharge, which creates an order, keeps its serialId and
 * hands the returned orderString to PayManager. PayManager reports back through the PayCallback
 * methods, and onPaySuccess sends the stored serialId to confirm completion before closing the
 * screen. Each request hides the loading indicator when it ends and, on error, passes a retry of
 * the same call to RequestManager.handleError.
 */
package bradalio.com.familysyokudou.buy

import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import bradalio.com.familysyokudou.R
import bradalio.com.familysyokudou.activity.BalanceRechargeActivity
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.RechargeListPriceData
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.ttapaylib.PayCallback
import bradalio.com.ttapaylib.PayManager

class BalanceRechargePresenter constructor(activity: AppCompatActivity): BasePresenter(activity),PayCallback {
    var rechargeActivity: BalanceRechargeActivity? = null
        private set
    private var payHelper: PayManager? = null
    /**
     * Stays true until a load returns at least one price, so an empty list followed by a retry
     * that returns prices still gets a preselection.
     */
    private var firstLoad = true;

    /**
     * Empty until submitRecharge succeeds; onPaySuccess sends it back to the server, so a payment
     * must follow a successful order creation.
     */
    var serialId = ""
    override fun initialize() {
        // getTypedActivity gives null if the activity is not a BalanceRechargeActivity, and the !!
        // on the next lines would then throw, so the constructor must get that activity type.
        rechargeActivity = getTypedActivity()
        rechargeActivity?.initViews()
        // The presenter is passed as the PayCallback, so PayManager reports payment results
        // through onPaySuccess and onPayFailure below.
        payHelper = PayManager(rechargeActivity!!,this)
        loadRechargeData()
    }


    /**
     * Fetches the current balance, the recharge prices and the pay channels in one request; it
     * also stores the returned balance in the cached member data.
     */
    private fun loadRechargeData(){
        rechargeActivity?.showLoading()
        // The retry passed to handleError calls loadRechargeData again, so clearing gridPriceData
        // before refilling keeps repeated loads from duplicating prices.
        RequestManager.getInstance().also { rm ->
            rm.request(
                    fn = PayChannelRequestFn,
                    params = ParamsBuilder()
                            .addParam("customerId", MemberManager.getInstance().getMemberData()!!.customerId.toString())
                            .sign(),
                    onError = {res, err, _ ->
                        rechargeActivity?.hideLoading()
                        rm.handleError(res, err, { loadRechargeData() }, BalanceNoOpCallback)
                    },
                    handler = rechargeActivity!!.helper,
                    onSuccess = {res->
                        rechargeActivity?.hideLoading()

                        var data = res.getData() as CSON

                        var memberData = MemberManager.getInstance().getMemberData()!!
                        memberData.balance = data.getNumber("balance")
                        MemberManager.getInstance().saveMemberData(memberData)

                        var balance = rechargeActivity?.findViewById<TextView>(R.id.balance_value)
                        balance?.text = data.getNumber("balance").toDouble().toString()

                        var priceList = data.get("reChargeList", JSONArray::class.java)

                        rechargeActivity?.gridPriceData?.clear()
                        JsonArrayHelper.forEachObject(priceList, { json ->
                            rechargeActivity?.gridPriceData?.add(JSON.toJavaObject(json, RechargeListPriceData::class.java))
                        })
                        // preselect the first price only on the first load
                        if(firstLoad && rechargeActivity?.gridPriceData!!.size>0){
                            // Cleared here so that later reloads leave the user's current
                            // selection alone.
                            firstLoad = false
                            rechargeActivity?.gridPriceData!![0].isSelected = true
                        }
                        rechargeActivity?.findViewById<RecyclerView>(R.id.rv_recharge_price)?.adapter?.notifyDataSetChanged()

                        var payChannelList = data.get("payChannel", JSONArray::class.java)
                        rechargeActivity?.showPayChannels(payChannelList)
                    }
            )
        }

    }

    /**
     * Only the positive button does anything, and it forwards the same three arguments to
     * submitRecharge.
     */
    fun showConfirmDialog(rechargeId: Int, payChannelId: Int, price:String){
        var message = if(payChannelId == 2) "" else ""
        MaterialDialog(rechargeActivity!!).apply {
            title(text = "")
            message(text = "" + message + "" + price + "")
            cancelable(false)
            positiveButton(text = "",click = {submitRecharge(rechargeId, payChannelId, price)})
            negativeButton(text = "")
        }.show()
    }

    /**
     * Creates a recharge order for the chosen price and channel; price is not sent and is only
     * carried into the retry closure.
     */
    private fun submitRecharge(rechargeId: Int, payChannelId: Int, price:String){
        RequestManager.getInstance().also { rm ->
            rm.request(
                    fn = RechargeRequestFn,
                    params = ParamsBuilder()
                            .addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString())
                            .addParam("payChannelId", payChannelId.toString())
                            .addParam("rechargeId", rechargeId.toString())
                            .sign(),
                    onError = {res, err, _ ->
                        rechargeActivity?.hideLoading()
                        rm.handleError(res, err, { submitRecharge(rechargeId, payChannelId, price) }, RechargeNoOpCallback)
                    },
                    handler = rechargeActivity!!.helper,
                    onSuccess = {res->
                        rechargeActivity?.hideLoading()

                        var data = res.getData() as CSON

                        serialId = data.get("serialId",String::class.java)
                        Toast.makeText(activity,"",Toast.LENGTH_SHORT).show()
                        if(payChannelId == 2){
                            // Channel id 2 goes to the Alipay flow and 3 to the WeChat flow; any
                            // other id stores the serialId but starts no payment.
                            payHelper?.payAlipay(data.get("orderString", String::class.java))
                        }else if(payChannelId == 3){
                            // The second argument is a fixed tag passed through to PayManager
                            // along with the order string.
                            payHelper?.payWeChat(data.get("orderString", String::class.java), "recharge_balance")
                        }
                    }
            )
        }

    }

    /**
     * Marks the balance as changed before confirming with the server, so the flag is set even if
     * confirmation fails.
     */
    override fun onPaySuccess(){
        // Called on every run, including each retry through handleError.
        PreferenceUtils.getInstance().markBalanceChanged()
        rechargeActivity?.showLoading()
        RequestManager.getInstance().also { rm ->
            rm.request(
                    fn = SerialRequestFn,
                    params = ParamsBuilder()
                            .addParam("serialId", serialId)
                            .addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString())
                            .sign(),
                    onError = {res, err, _ ->
                        rechargeActivity?.hideLoading()
                        rm.handleError(res, err, {
                            // Retrying reruns the whole method, so the balance-changed flag is set
                            // again and loading is shown again.
                            onPaySuccess()
                        }, SerialNoOpCallback)
                    },
                    handler = rechargeActivity!!.helper,
                    onSuccess = {res->
                        rechargeActivity?.hideLoading()

                        Toast.makeText(activity,"",Toast.LENGTH_SHORT).show()
                        rechargeActivity?.finish()
                    }
            )
        }
    }

    /**
     * Only shows a toast; serialId and the screen stay as they are, so the user can pick and
     * submit again.
     */
    override fun onPayFailure() {
        Toast.makeText(activity,"",Toast.LENGTH_SHORT).show()
    }
}
