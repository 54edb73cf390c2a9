/*
 * Inflates payment_method_view into this LinearLayout and switches which payment sections are
 * shown: a not-logged-in notice, balance, Ali, Wx and an other-pay section. The show and bind
 * methods only make their own section visible and fill its text. hideAllPayMethods is the one
 * method that hides sections, so a caller rebuilding the list calls it first. Sections are found
 * through findCachedView, which memoizes lookups in viewCache, and the balance and other-pay texts
 * depend on comparisons with activityData.memberPrice.
 */
package bradalio.com.familysyokudou.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import bradalio.com.familysyokudou.models.BuyActivityData
import xyz.bradalio.ququjiafan.R

class PaymentMethodView(ctx: Context, attrs: AttributeSet) : LinearLayout(ctx, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.payment_method_view, this, true)
    }

    /**
     * Created on the first lookup; maps a view id to the child of the layout inflated in init.
     */
    private var viewCache: HashMap<Int, View>? = null

    public fun showNotLoginView(){
        findCachedView(R.id.pay_method_not_login)?.visibility = View.VISIBLE
    }

    /**
     * Sets all five sections to GONE, including the not-logged-in notice.
     */
    public fun hideAllPayMethods(){
        findCachedView(R.id.pay_method_not_login)?.visibility = View.GONE

        findCachedView(R.id.pay_method_use_balance)?.visibility = View.GONE

        findCachedView(R.id.pay_method_use_ali)?.visibility = View.GONE

        findCachedView(R.id.pay_method_use_wx)?.visibility = View.GONE

        findCachedView(R.id.pay_method_other_pay)?.visibility = View.GONE
    }

    public fun bindBalancePay(payMethod: JSONObject, balance: Float, activityData: BuyActivityData){
        findCachedView(R.id.pay_method_use_balance)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.pay_view_balance_title).text = String.format(context.getString(R.string.pay_balance_num), balance)

        // Recharge is shown only when the balance is below the member price. A balance of 10.0
        // against a member price of 12.5 shows the button, while 12.5 against 12.5 hides it.
        if(balance >= activityData.memberPrice){
            var rechargeBtn = findCachedView(R.id.balance_recharge) as Button
            rechargeBtn.visibility = View.GONE
        }else{
            var rechargeBtn = findCachedView(R.id.balance_recharge) as Button
            rechargeBtn.visibility = View.VISIBLE
        }

        // Only an exactly empty description is replaced by the member-price text; any other value
        // is shown as given.
        if(payMethod.getString("payChannelDesc") == "") {
            findViewById<TextView>(R.id.pay_view_balance_desc).text = String.format(context.getString(R.string.member_price, activityData.memberPrice))
        }else{
            findViewById<TextView>(R.id.pay_view_balance_desc).text = payMethod.getString("payChannelDesc")
        }
    }

    public fun showAliPay(){
        findCachedView(R.id.pay_method_use_ali)?.visibility = View.VISIBLE
    }

    public fun showWxPay(payMethod: JSONObject){
        findCachedView(R.id.pay_method_use_wx)?.visibility = View.VISIBLE
    }

    public fun bindOtherPay(payMethod: JSONObject, activityData: BuyActivityData){
        findCachedView(R.id.pay_method_other_pay)?.visibility = View.VISIBLE
        findCachedView(R.id.pay_method_other_pay)?.findViewById<TextView>(R.id.tv_other_pay)?.setText(payMethod.getString("payChannelName"))

        // Compares the other party's balance, not this user's; when othersBalance is below
        // memberPrice, a fixed literal message replaces the price text.
        if(activityData.othersBalance < activityData.memberPrice){
            findViewById<TextView>(R.id.other_pay_memberprice).text = "对方余额不足"
        }else{
            findViewById<TextView>(R.id.other_pay_memberprice).text = String.format(context.getString(R.string.member_price, activityData.memberPrice))
        }
    }

    /**
     * Looks up a child view by id and caches it for later calls.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        val cachedView = viewCache?.get(id)
        if (cachedView == null) {
            // Misses are not stored, so an id absent from the layout is searched again on every
            // call.
            this.findViewById<View?>(id)?.let {
                viewCache?.put(id, it)
                return it
            }
            return null
        }

        return cachedView
    }
}
