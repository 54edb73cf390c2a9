/*
 * Keeps link navigation inside the same WebView by loading each URL itself and returning true.
 */
package bradalio.com.familysyokudou.activity

import android.webkit.WebView
import android.webkit.WebViewClient

internal class LoadInPlaceWebClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
