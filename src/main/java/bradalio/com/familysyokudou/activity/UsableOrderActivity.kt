/*
 * Shows the unused-order screen as a thin shell around UsableOrderPresenter, which createPresenter
 * builds. showTakeMealDialog and reload forward to the presenter through safe calls, so they do
 * nothing while it is null. onCreate locks the orientation, shows the permission dialog and sets
 * the toolbar title. onDestroy clears the presenter's QR cache, and finish plays a bottom exit
 * animation.
 */
package bradalio.com.familysyokudou.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.buy.UsableOrderPresenter
import bradalio.com.familysyokudou.databinding.UsableOrderListBaseBinding
import bradalio.com.familysyokudou.utils.PermissionHelper
import bradalio.com.familysyokudou.utils.request.RequestHandle
import xyz.bradalio.ququjiafan.R

class UsableOrderActivity : BaseParentActivity<UsableOrderListBaseBinding, UsableOrderPresenter>() {
    /**
     * Anonymous RequestHandle built around this activity with no overrides; getLifecycleProvider
     * hands it out so that requests can be tied to this activity.
     */
    private val lifecycleProvider = object : RequestHandle(this) {

    }

    override fun createPresenter(): UsableOrderPresenter? {
        return UsableOrderPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_usable_order
    }

    override val menuId: Int get() {
        return 0
    }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    override fun onMenuItemClicked(item: MenuItem) {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced on every API level except exactly 26, where the orientation is left
        // as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        PermissionHelper.showPermissionDialog(this)

        findViewById<TextView>(R.id.toolbar_title).text = "未使用订单"
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Reapplied on every focus change; the OR keeps any flags already set on the decor view.
        super.onWindowFocusChanged(hasFocus)
        // Keep the navigation bar hidden
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    override fun onStart() {
        super.onStart()
        toolbar?.setNavigationIcon(R.drawable.close_this)
    }

    fun getLifecycleProvider(): RequestHandle {
        return lifecycleProvider
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown and is skipped when the presenter is null.
        getPresenter()?.clearQrCache()
    }

    override fun finish() {
        super.finish()
        // No enter animation (0); this screen leaves with activity_exit_bottom.
        overridePendingTransition(0, R.anim.activity_exit_bottom)
    }

    fun showTakeMealDialog() {
        getPresenter()?.showTakeMealDialog()
    }

    fun reload() {
        getPresenter()?.reload()
    }
}
