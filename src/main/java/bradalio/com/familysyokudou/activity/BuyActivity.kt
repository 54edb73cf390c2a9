/*
 * Runs a purchase screen that pairs a slide-out detail page, shown in a WebView, with a
 * payment-method panel. The presenter drives ordering and payment, and it fills the panel through
 * the public show and bind callbacks. Each slide status change re-syncs the two tab labels and the
 * refresh icon. On resume, a changed login or balance flag clears the panel and asks the presenter
 * to refresh. The show methods act only after bindPaymentView has stored the panel, because until
 * then paymentView is null and each safe call does nothing.
 */
package bradalio.com.familysyokudou.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.fastjson.JSONObject

import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.databinding.BuyActivityBinding
import bradalio.com.familysyokudou.models.BuyActivityData
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.buy.BuyPresenter
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.views.PaymentMethodView
import bradalio.com.familysyokudou.views.SlideDetailsLayout
import bradalio.com.familysyokudou.views.SlideDetailsLayout.SlideStatus

import xyz.bradalio.ququjiafan.R

class BuyActivity : BaseParentActivity<BuyActivityBinding, BuyPresenter>() {
    private var paymentView: PaymentMethodView? = null
    val payHelper: RequestHandle = object : RequestHandle(this) {}
    override fun getLayoutId(): Int
        = R.layout.activity_buy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebView()
        // Every status reported by the layout goes to updateTabs, so the tabs follow drags as well
        // as taps.
        findViewById<SlideDetailsLayout>(R.id.slide_detail).setOnSlideDetailsListener { status -> updateTabs(status) }

        // The left tab is marked selected before the layout reports any status.
        findViewById<TextView>(R.id.tb_left).apply { isSelected = true }
        findViewById<ImageView>(R.id.ic_back).setOnClickListener { v -> onBackPressed() }
        findViewById<TextView>(R.id.tb_left).setOnClickListener { v -> closeSlide() }
        findViewById<TextView>(R.id.tb_right).setOnClickListener { v -> openSlide() }
        // Reloads only the detail page; updateTabs makes this icon visible only when the status
        // becomes OPEN.
        findViewById<ImageView>(R.id.ic_refresh).setOnClickListener { _ -> (findViewById<WebView>(R.id.detail_webview)).reload() }
    }

    private fun closeSlide() {
        // Returning early when already closed keeps smoothClose from being called again.
        if (findViewById<SlideDetailsLayout>(R.id.slide_detail).status === SlideStatus.CLOSE) return
        findViewById<SlideDetailsLayout>(R.id.slide_detail).smoothClose(true)
    }

    private fun openSlide() {
        if (findViewById<SlideDetailsLayout>(R.id.slide_detail).status === SlideStatus.OPEN) return
        findViewById<SlideDetailsLayout>(R.id.slide_detail).smoothOpen(true)
    }


    /**
     * A null status, or any status other than OPEN or CLOSE, leaves the tabs and icon unchanged.
     */
    private fun updateTabs(status: SlideStatus?) {
        status?.let {
            when (status) {
                SlideStatus.OPEN -> {
                    findViewById<TextView>(R.id.tb_left).isSelected = false
                    findViewById<TextView>(R.id.tb_right).isSelected = true
                    findViewById<ImageView>(R.id.ic_refresh).visibility = View.VISIBLE
                }

                SlideStatus.CLOSE -> {
                    findViewById<TextView>(R.id.tb_left).isSelected = true
                    findViewById<TextView>(R.id.tb_right).isSelected = false
                    findViewById<ImageView>(R.id.ic_refresh).visibility = View.GONE

                }

                else -> {
                }
            }
        }
    }


    fun loadDetailUrl(url:String) {
        // Links clicked inside the page also stay in this WebView, because LoadInPlaceWebClient
        // loads them itself.
        findViewById<WebView>(R.id.detail_webview).loadUrl(url)
    }

    /**
     * The presenter gets this activity as the target for its callbacks.
     */
    override fun createPresenter(): BuyPresenter? = BuyPresenter(this)
    fun setBuyData(buyActivityData: BuyActivityData) {
        // If getBinding returns null, the data is dropped without any error.
        getBinding()?.setData(buyActivityData)
    }

    override fun onResume() {
        super.onResume()
        // If the login flag is true, the balance check is skipped on this resume, so
        // consumeBalanceChanged is not called then.
        if (PreferenceUtils.getInstance().consumeLoginStateChanged() || PreferenceUtils.getInstance().consumeBalanceChanged()) {
            bindPaymentView()
            getPresenter()?.refresh()
        }
    }

    override fun onMenuItemClicked(item: MenuItem) {
    }

    override val menuId: Int
        get() = 0

    /**
     * The View parameter fits the click-handler signature and is unused here.
     */
    fun turnToLogin(v: View) {
        startActivity(Intent(this, RegAndLoginActivity::class.java))
    }

    fun recharge(v: View) {
        startActivity(Intent(this, BalanceRechargeActivity::class.java))
    }

    fun payWithWx(v: View) {
        getPresenter()?.payWithWechat()
    }

    fun payWithAli(v: View) {
        getPresenter()?.payWithAlipay()
    }

    /**
     * Balance and other payments pass the clicked view on to the presenter, but WeChat and Alipay
     * payments do not.
     */
    fun payWithBalance(v: View) {
        getPresenter()?.payWithBalance(v)
    }

    fun payWithOthers(v: View) {
        getPresenter()?.payWithOthers(v)
    }

    fun bindPaymentView() {
        paymentView = findViewById<PaymentMethodView>(R.id.buy_paymethod_view)
        // Hides every method so the panel stays empty until the presenter binds fresh payment
        // info.
        paymentView?.hideAllPayMethods()
    }

    fun unbindPaymentView() {
        paymentView?.showNotLoginView()
    }

    fun showPaymentInfo(obj: JSONObject, balance: Float, data: BuyActivityData) {
        // Hands the order JSON, the current balance and the purchase data to the panel, which
        // builds the balance-payment option.
        paymentView?.bindBalancePay(obj, balance, data)
    }

    fun showPaymentSuccess(order: JSONObject) {
        paymentView?.showAliPay()
    }

    fun showPaymentError(order: JSONObject) {
        paymentView?.showWxPay(order)
    }

    fun showPayment(order: JSONObject, data: BuyActivityData) {
        paymentView?.bindOtherPay(order, data)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webView = findViewById<WebView>(R.id.detail_webview)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true //设置WebView属性，运行执行js脚本
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.builtInZoomControls = true //设置内置的缩放控件
        webSettings.useWideViewPort = true //使用宽视口
        webSettings.domStorageEnabled = true //开启 DOM storage API 功能
        webSettings.displayZoomControls = false //隐藏原生的缩放控件
        // Link navigation is handled in this WebView instead of being handed to another app.
        webView.webViewClient = LoadInPlaceWebClient()

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden; at any lower value, such as 40, it is shown and filled
                // to 40.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progress).progress = newProgress//设置进度值
                }
            }
        }
        // Combined with the wide viewport, pages start zoomed out so that their full width fits
        // the screen.
        OverviewModeSetter(webSettings).setOverviewMode(true)
        // The cache follows normal HTTP cache headers.
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT //默认缓存模式

    }


}
