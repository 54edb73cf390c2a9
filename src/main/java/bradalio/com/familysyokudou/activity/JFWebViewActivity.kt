/*
 * Shows a web page in a WebView, or, when the PDF extra is set, a document through the bundled
 * pdf.js viewer page, under a toolbar title taken from the launching intent. onCreate sets the
 * title and calls initWebView before loading. It then builds the clickable retry tip for the error
 * page. The WebViewClient swaps between the WebView and the error page: a page start shows the
 * WebView and a main-frame load error shows the error page, so a reload from the menu or the tip
 * switches back once the next page starts. The chrome client drives the progress bar, and back
 * navigation walks the web history except in PDF mode.
 */
package bradalio.com.familysyokudou.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import xyz.bradalio.ququjiafan.R.id.error_page
import xyz.bradalio.ququjiafan.R.id.error_tip
import xyz.bradalio.ququjiafan.R.id.jf_webview
import xyz.bradalio.ququjiafan.R.id.progress
import xyz.bradalio.ququjiafan.R.id.toolbar_title
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.utils.DebugUtil

import xyz.bradalio.ququjiafan.R

class JFWebViewActivity : BasePmActivity() {
    /**
     * Keys read from the launching intent: the URL and title are strings, while the PDF and zoom
     * keys are booleans that default to false when absent.
     */
    companion object {
        const val WEBVIEW_DISPLAY_URL = "WEBVIEW_DISPLAY_URL"
        const val WEBVIEW_DISPLAY_TITLE = "WEBVIEW_DISPLAY_TITLE"
        const val WEBVIEW_DISPLAY_PDF = "webview_display_pdf"
        const val WEBVIEW_SUPPORT_ZOOM = "support_zoom"
    }

    override val layoutId: Int get() {
        return R.layout.activity_jf_webview
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.webview_refresh, menu)
        return true
    }

    /**
     * Every menu item, whatever its id, reloads the current page and is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        reloadWebView(item)
        return true
    }

    private fun reloadWebView(item: MenuItem) {
        findViewById<WebView>(jf_webview).reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(toolbar_title).text = intent.getStringExtra(WEBVIEW_DISPLAY_TITLE)
        initWebView()
        // In PDF mode the URL is appended unencoded as the viewer's file query parameter, so a
        // missing extra becomes the literal text null in the query.
        var url = intent.getStringExtra(WEBVIEW_DISPLAY_URL)
        if(intent.getBooleanExtra(WEBVIEW_DISPLAY_PDF,false))
            findViewById<WebView>(jf_webview).loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + url)
        else
            findViewById<WebView>(jf_webview).loadUrl(url)
        val errorStr = getString(R.string.load_error_tip)
        val spanString = SpannableString(errorStr)
        val span = ForegroundColorSpan(Color.parseColor("#FA781E"))
        // The last four characters of the tip string get the colour here and the click handler
        // below. The string resource must be at least four characters long, or setSpan throws on
        // the negative start.
        spanString.setSpan(span, errorStr.length - 4, errorStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val clickRefresh = object : ClickableSpan() {
            override fun onClick(widget: View) {
                findViewById<WebView>(jf_webview).reload()
                // clear the selection left on the tip text by the click
                val runnable = Runnable { Selection.setSelection((widget as TextView).text as Spannable, 0, 0) }
                widget.postDelayed(runnable, 200)
            }
        }
        spanString.setSpan(clickRefresh, errorStr.length - 4, errorStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the tip text
        // would only be coloured.
        findViewById<TextView>(error_tip).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(error_tip).text = spanString
    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        findViewById<WebView>(jf_webview).webViewClient = object : WebViewClient() {
            // Every page start, including a reload after a failure, restores the WebView and hides
            // the error page.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<WebView>(jf_webview).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(error_page).visibility = View.GONE
            }

            // Returning true after loading the URL in the same view keeps link navigation inside
            // this WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                view!!.loadUrl(url)
                return true
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // From API 23 only the request-based overload below switches to the error page, so
                // this callback does nothing there. On older versions any reported load error
                // shows the error page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    return
                else {
                    findViewById<WebView>(jf_webview).visibility = View.GONE
                    findViewById<ConstraintLayout>(error_page).visibility = View.VISIBLE
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures hide the page; a failed subresource leaves the loaded
                // page visible.
                if (request != null && request.isForMainFrame) {
                    findViewById<WebView>(jf_webview).visibility = View.GONE
                    findViewById<ConstraintLayout>(error_page).visibility = View.VISIBLE
                }
            }

        }

        findViewById<WebView>(jf_webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the bar is hidden; any lower value, for example 45, shows the bar at that
                // position.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(progress).visibility = View.VISIBLE
                    findViewById<ProgressBar>(progress).progress = newProgress
                }
            }
        }

        val settings = findViewById<WebView>(jf_webview).settings
        //支持javascript
        settings.javaScriptEnabled = true
        // 设置可以支持缩放
        settings.setSupportZoom(intent.getBooleanExtra(WEBVIEW_DISPLAY_PDF,false)||intent.getBooleanExtra(WEBVIEW_SUPPORT_ZOOM,false))
        // Zoom is supported in PDF mode or when the zoom extra is set. Built-in zoom is on but its
        // on-screen buttons are hidden, so zooming is by pinch only.
        settings.displayZoomControls = false
        settings.builtInZoomControls = true
        //扩大比例的缩放
        settings.useWideViewPort = true
        //自适应屏幕
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // A wide viewport together with overview mode loads pages zoomed out so that their width
        // fits the screen.
        settings.loadWithOverviewMode = true
        //设置默认缓存
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.mediaPlaybackRequiresUserGesture = true

        // the bundled pdf viewer reads the document from its own file page
        val displayPdf = intent.getBooleanExtra(WEBVIEW_DISPLAY_PDF, false)
        settings.allowUniversalAccessFromFileURLs = displayPdf
        settings.allowFileAccessFromFileURLs = displayPdf
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true //设置可以访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//适配https和Http混合请求
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // Web contents debugging is enabled only on API 19 and above, and only when
        // DebugUtil.isInDebug() returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (DebugUtil.isInDebug()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
    }

    /**
     * In PDF mode back always closes the screen. Otherwise it steps back through the WebView
     * history and closes the screen only when no history is left.
     */
    override fun onBackPressed() {
        if(intent.getBooleanExtra(WEBVIEW_DISPLAY_PDF,false))
            finish()
        else
            if (findViewById<WebView>(jf_webview).canGoBack()) {
                findViewById<WebView>(jf_webview).goBack()
            }else
                finish()
    }

}
