/*
 * The main screen: it sets up a toolbar that shows the chosen storefront name, and tapping the
 * subtitle opens the canteen list. An update check is scheduled one second after creation, and a
 * permission dialog is scheduled three seconds after the first resume. A download-complete
 * receiver is registered in onCreate and unregistered in onDestroy; it passes each finished
 * download's file to UpdateChecker.installApk. On every resume the presenter checks the order
 * list, the subtitle is reloaded if the canteen changed, and the user menu icon is refreshed once
 * the menu exists. The floating button's selected state, set from outside, decides whether
 * goToUsableOrders opens the orders screen.
 */
package bradalio.com.familysyokudou.activity

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.toast.Toaster
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.basefragment.BaseLazyFragment
import bradalio.com.familysyokudou.mainindex.MainIndexFragment
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.buy.StorefrontPresenter
import bradalio.com.familysyokudou.update.UpdateChecker
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.PermissionHelper
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.widget.LoadingDialog

import xyz.bradalio.ququjiafan.R

class MainActivity : BaseParentActivity<ViewDataBinding, StorefrontPresenter>() {
    override fun createPresenter(): StorefrontPresenter? {
        return StorefrontPresenter(this)
    }

    /**
     * Created lazily by showPopup on first use and reused after that.
     */
    private var popup: LoadingDialog? = null
    /**
     * Kept so that onDestroy unregisters the same instance that was registered.
     */
    private var downloadReceiver: DownloadReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置默认标题
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.family_meal)

        findViewById<TextView>(R.id.toolbar_subtitle).setOnClickListener { startCanteenList() }
        // With these flags the toolbar scrolls away with the content and returns as soon as the
        // user scrolls back. The params are assigned back so the view takes the new flags.
        val toolbarParams = findViewById<Toolbar>(R.id.toolbar).layoutParams as AppBarLayout.LayoutParams
        toolbarParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
        findViewById<Toolbar>(R.id.toolbar).layoutParams = toolbarParams
        // The check waits 1000 ms after onCreate. It uses the helper property, which is already
        // set up when the activity is constructed.
        findViewById<Toolbar>(R.id.toolbar).postDelayed({
            UpdateChecker.checkUpdate(this@MainActivity, helper)
        }, 1000)
        registerDownloadReceiver()
    }

    private fun registerDownloadReceiver() {
        downloadReceiver = DownloadReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        }
        // Only senders that hold DOWNLOAD_COMPLETE_PERMISSION can deliver to this receiver. A null
        // handler means onReceive runs on the main thread.
        registerReceiver(downloadReceiver, intentFilter, DOWNLOAD_COMPLETE_PERMISSION, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadReceiver?.let { unregisterReceiver(it) }
    }

    /**
     * Runs 3000 ms after the call, and only from the first onResume.
     */
    private fun schedulePermissionDialog() {
        findViewById<Toolbar>(R.id.toolbar).postDelayed({
            PermissionHelper.showPermissionDialog(this@MainActivity)
        }, 3000)
    }

    private fun startCanteenList() {
        startActivity(Intent(this, CanteenListActivity::class.java))
    }

    fun showPopup() {
        if (popup == null) {
            popup = LoadingDialog()
        }
        // The dialog is created before this check, so repeated calls reuse one instance and never
        // show it twice.
        if (isPopupShowing()) return
        popup?.show(this)
    }

    fun hidePopup() {
        popup?.hide()
    }

    fun isPopupShowing(): Boolean {
        return popup?.isShowing() ?: false
    }

    fun showStorefront(storefront: MainPageStorefront) {
        findViewById<TextView>(R.id.toolbar_subtitle).text = storefront.name
    }

    fun addOrderFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // A fragment already registered under the class-name tag is reused; otherwise a new one is
        // built.
        var fragment = supportFragmentManager.findFragmentByTag(MainIndexFragment::class.java.name)
        if (fragment == null) {
            fragment = MainIndexFragment.newInstance(0, Bundle(), MainIndexFragment::class.java)
        }
        // The fragment is added only when it is not yet attached, so calling this again does not
        // stack copies.
        if (!fragment.isAdded) {
            // The cast throws ClassCastException if the fragment is not a BaseLazyFragment.
            fragmentTransaction.add(R.id.main_nsv, fragment, (fragment as BaseLazyFragment).getTitle())
            fragmentTransaction.commit()
        }
    }

    fun getHelper(): RequestHandle {
        return helper
    }

    /**
     * One RequestHandle bound to this activity, shared by the update check and by callers of
     * getHelper.
     */
    private val helper = object : RequestHandle(this) {}

    override fun onMenuItemClicked(item: MenuItem) {
        if (item.itemId == R.id._main_menu_user) {
            if (MemberManager.getInstance().isLoggedIn()) {
                startActivity(Intent(this, UserActivity::class.java))
            } else {
                startActivity(Intent(this, RegAndLoginActivity::class.java))
            }
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing the activity, so this
     * screen stays alive.
     */
    public override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onMenuCreated() {
        updateUserMenuIcon()
    }

    /**
     * Makes sure the permission dialog is scheduled only once per activity instance.
     */
    private var firstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        getPresenter()?.checkOrderList()
        // If the preferences report a canteen change, the subtitle is reloaded from the stored
        // storefront.
        if (PreferenceUtils.getInstance().consumeCanteenChanged()) {
            findViewById<TextView>(R.id.toolbar_subtitle).text =
                MainPageStorefront().getFromSp(this).name
        }
        if (firstResume) {
            schedulePermissionDialog()
            firstResume = false
        }
        // The menu can still be missing on an early resume; onMenuCreated refreshes the icon once
        // the menu exists.
        if (getMenu() == null) return
        updateUserMenuIcon()
    }

    private fun updateUserMenuIcon() {
        val isLoggedIn = MemberManager.getInstance().isLoggedIn()
        if (isLoggedIn) {
            val memberData = MemberManager.getInstance().getMemberData()
            // The avatar is loaded as a 250×250 circle-cropped bitmap, with user_icon shown while
            // loading and on error. The result is set on the user menu item.
            Glide.with(this)
                .asBitmap()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .apply(RequestOptions.circleCropTransform())
                .load(memberData?.headimg)
                .into(object : SimpleTarget<Bitmap>(250, 250) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        getMenu()?.findItem(R.id._main_menu_user)?.icon = BitmapDrawable(resources, resource)
                    }

                    override fun onLoadFailed(drawable: Drawable?) {
                        super.onLoadFailed(drawable)
                        // API 21 and later use the theme-aware getDrawable overload with no theme;
                        // older versions use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getMenu()?.findItem(R.id._main_menu_user)
                                ?.icon = resources.getDrawable(R.drawable.user_icon, null)
                        } else {
                            getMenu()?.findItem(R.id._main_menu_user)
                                ?.icon = resources.getDrawable(R.drawable.user_icon)
                        }
                    }
                })
        } else {
            // When logged out, the icon is cleared and the item shows the login prompt text.
            getMenu()?.findItem(R.id._main_menu_user)?.icon = null
            getMenu()?.findItem(R.id._main_menu_user)?.title = getString(R.string.click_login)
        }
    }


    fun setFabUnselected() {
        findViewById<FloatingActionButton>(R.id.main_fab).isSelected = false
    }

    fun setFabSelected() {
        findViewById<FloatingActionButton>(R.id.main_fab).isSelected = true
    }

    fun goToUsableOrders(v: View) {
        if (!MemberManager.getInstance().isLoggedIn()) {
            startActivity(Intent(this, RegAndLoginActivity::class.java))
        } else {
            // A selected button means usable orders exist; otherwise a toast says there are none
            // right now.
            if (findViewById<FloatingActionButton>(R.id.main_fab).isSelected) {
                val intent = Intent(this, UsableOrderActivity::class.java)
                // If an orders screen is already in the stack, it is brought back and the screens
                // above it are cleared, instead of starting a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_bottom_enter, 0)
            } else {
                Toaster.show("当前没有可用订单")
            }
        }
    }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val query = DownloadManager.Query()
                // If the extra is missing the id defaults to 0, and the query then filters on id
                // 0.
                val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                query.setFilterById(downloadId ?: 0L)
                val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val cursor = downloadManager.query(query)
                // An empty cursor installs nothing and falls through to the close below.
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)
                    val uri = cursor.getString(columnIndex)
                    // The cursor is closed here because this early return skips the close at the
                    // end of the block.
                    if (uri.isNullOrEmpty()) {
                        cursor.close()
                        return
                    }
                    val localUri = Uri.parse(uri)
                    // Only the path part of the local URI is kept to build the File handed to the
                    // installer.
                    val downloadedFile = File(localUri.path)
                    UpdateChecker.installApk(this@MainActivity, downloadedFile)
                }
                cursor.close()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override val menuId: Int get() {
        return R.menu.main
    }

    private companion object {
        const val DOWNLOAD_COMPLETE_PERMISSION = "android.permission.SEND_DOWNLOAD_COMPLETED_INTENTS"
    }
}
