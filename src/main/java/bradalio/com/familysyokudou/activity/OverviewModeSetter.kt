/*
 * Wraps a WebSettings instance to set whether pages load zoomed out to fit width.
 */
package bradalio.com.familysyokudou.activity

import android.webkit.WebSettings

internal class OverviewModeSetter(private val settings: WebSettings) {

    fun setOverviewMode(overviewMode: Boolean) {
        settings.loadWithOverviewMode = overviewMode
    }
}
