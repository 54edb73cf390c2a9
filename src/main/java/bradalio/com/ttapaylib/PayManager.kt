/*
 * Starts Alipay and WeChat payments for an activity and reports Alipay outcomes through the
 * PayCallback. An Alipay payment runs on a new thread, and its result map is posted as a message
 * to a handler on the main looper. The handler maps status 9000 to success and any other status to
 * failure. The same handler turns authorization-result messages into toasts. A WeChat payment is
 * built from a JSON order and sent through the API object created in init, and its outcome is not
 * reported here.
 */
package bradalio.com.ttapaylib

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import bradalio.com.ttapaylib.ali.AliAuthResult
import bradalio.com.ttapaylib.ali.AliPayResult

class PayManager constructor(context: AppCompatActivity, aliCallBack: PayCallback) {
    private val alipayAppId = "ALIPAY_APP_ID"
    private val sellerId = ""
    private val rsaPrivateKey = ""

    private var notifyUrl = ""
    private var tradeType = ""
    /**
     * activity and callback are assigned once in init and can only be read from outside the class.
     */
    var activity: AppCompatActivity? = null
        private set
    var callback: PayCallback? = null
        private set
    private var wxApi: IWXAPI? = null
    /**
     * These message codes tell the handler whether obj holds a payment result or an authorization
     * result.
     */
    private val alipayMsgWhat = 1
    private val authMsgWhat = 2

    /**
     * The handler is bound to the main looper, so callbacks and toasts run on the UI thread even
     * though results come from a worker thread.
     */
    private val messageHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == alipayMsgWhat) {
                // The cast is unchecked, so only maps of strings may be posted under these codes.
                val payResult = AliPayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                when {
                    // Only 9000 counts as success. Any other status, including a missing one,
                    // reports failure.
                    TextUtils.equals(resultStatus, "9000") -> {
                        callback!!.onPaySuccess()
                    }
                    else -> {
                        callback!!.onPayFailure()
                    }
                }
            } else if (msg.what == authMsgWhat) {
                val authResult = AliAuthResult(msg.obj as Map<String, String>, true)
                val resultStatus = authResult.resultStatus
                when {
                    // Authorization succeeds only when resultStatus is 9000 and resultCode is 200.
                    // Any other combination shows the failure toast.
                    TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200") -> {
                        Toast.makeText(activity, "授权成功\n" + String.format("authCode:%s", authResult.authCode), Toast.LENGTH_SHORT).show()
                    }
                    else -> // 其他状态值则为授权失败
                        Toast.makeText(activity, "授权失败" + String.format("authCode:%s", authResult.authCode), Toast.LENGTH_SHORT).show()
                }
            } else {
                super.handleMessage(msg)
            }
        }
    }

    init {
        activity = context
        callback = aliCallBack

        // This call must come after activity is assigned, because initWxApi dereferences activity
        // with !!.
        initWxApi()
    }

    fun payAlipay(orderInfo : String) {
        runAlipayTask(orderInfo)
    }

    /**
     * 调用支付宝sdk执行支付任务。
     */
    private fun runAlipayTask(payInfo: String){
        // payV2 blocks until the Alipay flow returns, so the Runnable runs on its own thread and
        // hands the result back by message.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result: Map<String, String> = alipay.payV2(payInfo, true)
            val msg = Message()
            msg.what = alipayMsgWhat
            msg.obj = result
            messageHandler.sendMessage(msg)
        }

        // 必须异步调用
        Thread(payRunnable).start()
    }


    /**
     * Initialize the WeChat Pay Api object
     */
    fun initWxApi(){
        // This creates the API object that payWeChat uses, then registers an app id through a
        // second instance built on the application context.
        wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID")
        WXAPIFactory.createWXAPI(activity!!.applicationContext, null).registerApp("WECHAT_REGISTER_APP_ID")
    }

    /**
     * 微信支付
     */
    fun payWeChat(orderInfo: String, typeExtra: String){
        // getString throws for any missing key. For example, an order without "sign" sends nothing
        // and shows a toast instead.
        try {
            val orderJson = JSONObject(orderInfo)
            val payReq = PayReq()
            payReq.appId=orderJson.getString("appid")
            payReq.partnerId=orderJson.getString("partnerid")
            payReq.prepayId=orderJson.getString("prepayid")
            payReq.nonceStr=orderJson.getString("noncestr")
            payReq.timeStamp=orderJson.getString("timestamp")
            payReq.packageValue=orderJson.getString("package")
            payReq.sign=orderJson.getString("sign")
            // The WeChat SDK hands extData back with the payment response, so typeExtra can
            // identify the order type there.
            payReq.extData = typeExtra
            // If wxApi is null, the request is skipped without any message, and this method never
            // calls callback.
            wxApi?.sendReq(payReq)
        } catch (e : Exception){
            Log.e("PAY_GET", "异常：${e.message}")
            Toast.makeText(activity, "异常：${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

}
