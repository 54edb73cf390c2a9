/*
 * Hosts a payment screen whose layout binding and presenter are supplied through the base activity
 * hooks, with the presenter handling the payment logic. onCreate binds the layout to this
 * activity, creates a loading dialog and shows the background view after a short delay. It also
 * opens a web view of the purchase agreement when the protocol text is tapped. Payment results
 * come back as new intents with action "teetaa.pay.from_result", and their "code" extra picks the
 * presenter's success or failure callback. onResume and finish decide how the page closes and
 * which exit animation plays.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import xyz.bradalio.ququjiafan.R.id as Id
import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.databinding.PaymentBaseBinding
import bradalio.com.familysyokudou.buy.PaymentPresenter
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.widget.LoadingDialog
import xyz.bradalio.ququjiafan.R

class PaymentActivity : BaseParentActivity<PaymentBaseBinding, PaymentPresenter>() {
    /**
     * Created once in onCreate, hidden by onResume before it closes the page, and destroyed in
     * onDestroy; only this class can replace it.
     */
    var loadingDialog: LoadingDialog? = null
        private set
    override fun getLayoutId(): Int = R.layout.activity_payment
    override val menuId: Int = 0
    val helper = object : RequestHandle(this) {

    }

    override fun createPresenter(): PaymentPresenter? {
        return PaymentPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced on every SDK level except O; on O the manifest or theme orientation
        // is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The null check keeps an existing dialog from being replaced if onCreate runs again on
        // the same instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }

        val dataBinding = getBinding()
        dataBinding?.let {
            it.setActivity(this)
        }

        findViewById<TextView>(Id.dine_way).isSelected = true

        // The background view appears 200 ms after creation; finish sets it back to INVISIBLE.
        findViewById<View>(Id.view_bg).postDelayed({
            findViewById<View>(Id.view_bg).visibility = View.VISIBLE
        }, 200)

        // The agreement URL is read from the stored agreements under "purchase" then
        // "agreementUrl" each time the link is tapped, not once at creation.
        findViewById<TextView>(Id.tv_protocol).setOnClickListener {
            startActivity(Intent(this@PaymentActivity, JFWebViewActivity::class.java).apply {
                putExtra("webview_display_pdf", true)
                putExtra("WEBVIEW_DISPLAY_TITLE", "\u8d2d\u4e70\u534f\u8bae")
                putExtra("WEBVIEW_DISPLAY_URL",
                        PreferenceUtils.getInstance().getAgreements().getJSONObject("purchase").getString("agreementUrl"))
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.destroy()
    }

    override fun onMenuItemClicked(item: MenuItem) {

    }

    fun closePage(v: View) {
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets onResume's action check see this result intent instead
        // of the one that first launched the page.
        setIntent(intent)
        if (intent?.action != null && intent?.action == "teetaa.pay.from_result") {
            // A missing "code" extra falls back to 999, so only an explicit 0 counts as success.
            when (intent.getIntExtra("code", 999)) {
                0 -> getPresenter()?.onPaySuccess()
                else -> getPresenter()?.onPayFailure()
            }
        }
    }

    /**
     * When payChannel is 3, coming back to this screen with the loading dialog still showing and
     * ll_base_view not visible, and without a result (onNewIntent), closes the page instead of waiting for one.
     */
    override fun onResume() {
        super.onResume()
        getPresenter()?.apply {
            // Every condition must hold to close the page; because onNewIntent stores the result
            // intent first, a page that has received a result stays open here.
            if (payChannel == 3
                    && loadingDialog != null
                    && loadingDialog!!.isShowing()
                    && findViewById<LinearLayout>(Id.ll_base_view).visibility != View.VISIBLE
                    && intent.action != "teetaa.pay.from_result") {
                loadingDialog?.hide()
                finish()
            }
        }
    }

    fun applyPaymentData() {
        getBinding()?.apply {
                // The presenter's paymentData must be set before this is called; if the presenter
                // or paymentData is null, the !! throws.
                setPaymentData(getPresenter()?.paymentData!!)
        }
    }

    override fun finish() {
        // Hiding the background before finishing keeps it out of the exit transition, which uses
        // no enter animation and slides the page out toward the bottom.
        findViewById<View>(Id.view_bg).visibility = View.INVISIBLE
        super.finish()
        overridePendingTransition(0, R.anim.activity_exit_bottom)
    }
}
