/*
 * Receives the WeChat Pay result and uses the response's extData to pick the waiting screen. It
 * passes errCode to that screen as the "code" extra, then closes itself.
 */
package xyz.bradalio.ququjiafan.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import bradalio.com.familysyokudou.activity.BalanceRechargeActivity
import bradalio.com.familysyokudou.activity.PaymentActivity

/**
 * 微信支付结果回调页：按请求的 extData 把结果（code，0 为支付成功）交给等待它的页面
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent hands the launch intent to this handler, so onResp runs with the payment
        // response.
        WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID").handleIntent(intent, this)
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // A response that is not a PayResp, or one with an unknown extData, yields null, so
        // nothing is started.
        val result = when ((resp as? PayResp)?.extData) {
            "buy_meal" -> Intent(this, PaymentActivity::class.java).setAction("teetaa.pay.from_result")
            "recharge_balance" -> Intent(this, BalanceRechargeActivity::class.java).setAction("teetaa.pay.recharge_result")
            else -> null
        }
        // 回到已打开的支付页，由它的 onNewIntent 处理结果
        result?.let { startActivity(it.putExtra("code", resp.errCode).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)) }
        // Finishes in every case, including when no screen was chosen.
        finish()
    }
}
