/*
 * Drives the meal purchase screen. initialize reads a PaymentBasicData from the hosting
 * PaymentActivity's intent, the quantity buttons change it and its formatted total, and
 * confirmation posts a signed order request. The server's reply is routed by payType: types 1 and
 * 4 open order details at once, while types 2 and 3 pass an orderString to PayManager. PayManager
 * answers through onPaySuccess, which checks the trade status and then fetches the completed
 * order, or through onPayFailure, which closes the screen. initialize must run first, since every
 * other method dereferences paymentActivity and paymentData.
 */
package bradalio.com.familysyokudou.buy

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.common.toast.Toaster
import java.math.BigDecimal
import bradalio.com.familysyokudou.activity.OrderDetailActivity
import bradalio.com.familysyokudou.activity.PaymentActivity
import bradalio.com.familysyokudou.databinding.PaymentBaseBinding
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.PaymentBasicData
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.PermissionHelper
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.ttapaylib.PayCallback
import bradalio.com.ttapaylib.PayManager
import xyz.bradalio.ququjiafan.R

/**
 * 付款页管理类
 */
class PaymentPresenter(activity: AppCompatActivity) : BasePresenter(activity), PayCallback {

    /**
     * Set from the order-creation response. onPaySuccess and queryOrder dereference it with !!, so
     * they may only run after submitOrder has succeeded.
     */
    var orderId: String? = null
    var paymentData: PaymentBasicData? = null
        private set
    private var payManager: PayManager? = null
    var paymentActivity: PaymentActivity? = null
        private set
    /**
     * Stays -1 until submitOrder's success handler records a channel. That happens at once for
     * payTypes 1, 2 and 4, and for 3 only once WeChat is found installed.
     */
    var payChannel: Int = -1

    override fun initialize() {
        // activity!! throws if the presenter has no activity. The cast throws if the host is not a
        // PaymentActivity.
        paymentActivity = activity!! as PaymentActivity
        payManager = PayManager(paymentActivity as AppCompatActivity, this)
        paymentActivity!!.getBinding()?.setPresenter(this)
        paymentData = paymentActivity!!.intent.getParcelableExtra(PaymentBasicData.NAME)
        // With no parcelled PaymentBasicData the screen closes before applyPaymentData runs.
        if (paymentData == null) {
            paymentActivity?.finish()
            return
        }
        paymentActivity!!.applyPaymentData()
    }

    /**
     * 增加数量
     */
    fun increaseQuantity(v: View) {
        with(paymentData!!) {
            // Quantity is capped at max. Example: at price 9.99, going from 2 to 3 gives 29.97
            // after rounding half-up to two decimals, and that value is formatted into the RMB
            // placeholder.
            if (quantity >= max) {
                Toaster.show(R.string.inventory_not_enough)
            } else {
                quantity += 1
                total = String.format(paymentActivity!!.getString(R.string.placeholder_RMB),
                        BigDecimal((quantity * price).toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat())
            }
        }
    }

    /**
     * 减少数量
     */
    fun decreaseQuantity(v: View) {
        with(paymentData!!) {
            // The floor is 1, so the quantity can never reach zero.
            if (quantity <= 1) {
                Toaster.show(R.string.meal_num_not_less_than_1)
            } else {
                quantity -= 1
                total = String.format(paymentActivity!!.getString(R.string.placeholder_RMB),
                        BigDecimal((quantity * price).toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat())
            }
        }
    }

    /**
     * 确认付款
     */
    fun confirmPayment(v: View) {
        showConfirmDialog()
    }

    private fun showConfirmDialog() {
        // The prompt is built from payMethod, quantity and mealName. The dialog cannot be
        // dismissed by tapping outside, so only the pay button goes on to submitOrder.
        val s = StringBuilder("确定使用")
                .append(paymentData!!.payMethod)
                .append("购买")
                .append(paymentData!!.quantity)
                .append('份')
                .append(paymentData!!.mealName)
                .append("吗？")
                .toString()
        MaterialDialog(paymentActivity!!)
                .title(R.string.prompt)
                .message(text = s)
                .cancelable(false)
                .positiveButton(R.string.pay) { submitOrder() }
                .negativeButton(R.string.cancel_text)
                .show()
    }

    private fun submitOrder() {
        paymentActivity?.loadingDialog?.show(paymentActivity)
        // For payTypes 2 and 3 the base view is hidden while the external payment app handles the
        // purchase.
        if (paymentData != null && (paymentData!!.payType == 2 || paymentData!!.payType == 3)) {
            paymentActivity?.findViewById<LinearLayout>(R.id.ll_base_view)?.visibility = View.GONE
        }
        // totalPrice is computed the same way as the displayed total, quantity times price rounded
        // half-up to two decimals. sign() is applied after all six parameters are added.
        val params = ParamsBuilder()
                .addParam("canteenId", MainPageStorefront().getFromSp(activity).id.toString())
                .addParam("mealId", paymentData!!.setId)
                .addParam("nums", paymentData!!.quantity.toString())
                .addParam("payChannelId", paymentData!!.payType.toString())
                .addParam("totalPrice", BigDecimal((paymentData!!.quantity * paymentData!!.price).toDouble())
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toFloat()
                        .toString())
                .addParam("customerId", MemberManager.getInstance().getMemberData()!!.customerId.toString())
                .sign()
        // The error handler assumes the error data is a CSON carrying errMsg. Because payTypes 2
        // and 3 hid their base view above, those screens are closed rather than left blank.
        RequestManager.getInstance().request({ ApiManager.getInstance()!!.payment(it) }, params,
                (activity!! as PaymentActivity).helper,
                onError = { tr, _, _ ->
                    paymentActivity?.loadingDialog?.hide()
                    val csonObject = tr.data as CSON
                    Toaster.show(csonObject.get("errMsg", String::class.java))
                    if (paymentData != null && (paymentData!!.payType == 2 || paymentData!!.payType == 3)) {
                        paymentActivity?.finish()
                    }
                },
                onSuccess = {
                    val csonObject = it.data as CSON
                    orderId = csonObject.get("orderId", String::class.java)
                    when (paymentData?.payType) {
                        // Points payment needs no trade-status query. The balance is marked
                        // changed and order details open directly.
                        1 -> {//积分付款
                            payChannel = 1
                            paymentActivity?.loadingDialog?.hide()
                            PreferenceUtils.getInstance().markBalanceChanged()
                            showOrderDetail(orderId!!)
                        }
                        2 -> {//支付宝付款
                            payChannel = 2
                            // The loading dialog stays shown. It is hidden later by queryOrder, by
                            // an error in onPaySuccess, or by showPayFailed.
                            payManager?.payAlipay(csonObject.get("orderString", String::class.java))
                        }
                        3 -> {//微信付款
                            // return@request leaves only the success lambda, with payChannel
                            // unchanged. The order has already been created by the server at this
                            // point.
                            if (!PermissionHelper.isWeChatInstalled(paymentActivity)) {
                                Toaster.show(R.string.wx_not_install_unable_pay)
                                paymentActivity?.loadingDialog?.hide()
                                return@request
                            }
                            payChannel = 3
                            payManager?.payWeChat(csonObject.get("orderString", String::class.java), "buy_meal")
                        }
                        // Type 4 records payChannel 3 and skips any PayManager call. A payType
                        // outside 1 to 4 matches no branch, so the loading dialog stays shown.
                        4 -> {//银联付款
                            payChannel = 3
                            paymentActivity?.loadingDialog?.hide()
                            showOrderDetail(orderId!!)
                        }
                    }
                })
    }

    /**
     * 查询交易状态
     */
    override fun onPaySuccess() {
        // Queries the trade status with type "1". On error, handleError receives a retry lambda
        // that reruns this whole method. On success the flow chains to queryOrder.
        val manager = RequestManager.getInstance()
        manager.request({ ApiManager.getInstance()!!.queryTradeStatus(it) },
                ParamsBuilder()
                        .addParam("orderId", orderId!!)
                        .addParam("type", "1")
                        .addParam("customerId", MemberManager.getInstance().getMemberData()!!.customerId.toString())
                        .sign(),
                paymentActivity?.helper!!,
                onError = { tr, h, _ ->
                    paymentActivity?.loadingDialog?.hide()
                    manager.handleError(tr, h, { onPaySuccess() }, { })
                },
                onSuccess = {
                    queryOrder(manager)
                })
    }

    /**
     * 查询付款完成的订单
     */
    private fun queryOrder(manager: RequestManager) {
        // Errors here retry from onPaySuccess, so the trade status is checked again before the
        // order is fetched once more. The detail screen uses the orderId from this response, not
        // the field.
        manager.request({ ApiManager.getInstance()!!.paymentCompletion(it) },
                ParamsBuilder()
                        .addParam("orderId", orderId!!)
                        .addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString())
                        .sign(),
                paymentActivity?.helper!!,
                onError = { tr, h, _ ->
                    paymentActivity?.loadingDialog?.hide()
                    manager.handleError(tr, h, { onPaySuccess() }, { })
                },
                onSuccess = {
                    paymentActivity?.loadingDialog?.hide()
                    val csonObject = it.data as CSON
                    showOrderDetail(csonObject.get("orderId", String::class.java))
                })
    }

    /**
     * 显示订单详情
     */
    private fun showOrderDetail(orderId: String) {
        // CLEAR_TOP with SINGLE_TOP reuses an OrderDetailActivity already in the task instead of
        // stacking a new one. pay_order_show tells it the screen follows a payment, and finishing
        // the payment screen keeps back navigation from returning to it.
        val intent = Intent(paymentActivity!!, OrderDetailActivity::class.java)
        intent.putExtra("order_id", orderId)
        intent.putExtra("pay_order_show", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        paymentActivity?.startActivity(intent)
        paymentActivity?.overridePendingTransition(R.anim.activity_bottom_enter, 0)
        paymentActivity?.finish()
    }

    /**
     * 支付失败
     */
    override fun onPayFailure() {
        showPayFailed()
    }

    /**
     * Failure hides the loading dialog, shows a toast and closes the screen, so the order has to
     * be placed again from the start.
     */
    private fun showPayFailed() {
        paymentActivity?.loadingDialog?.hide()
        Toaster.show(R.string.pay_failed)
        paymentActivity?.finish()
    }

}
