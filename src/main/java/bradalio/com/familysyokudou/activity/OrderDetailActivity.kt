/*
 * Order detail screen drawn in a shrunken content area and backed by OrderDetailPresenter. Each
 * onResume asks the presenter to load the order named by the "order_id" extra, and onDestroy stops
 * the presenter's countdown. After the toolbar is laid out, the content ConstraintLayout is
 * resized relative to the screen, and finish plays a bottom exit animation.
 */
package bradalio.com.familysyokudou.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import xyz.bradalio.ququjiafan.R.id as ViewIds
import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.buy.OrderDetailPresenter
import bradalio.com.familysyokudou.databinding.OrderDetailBinding
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.PermissionHelper
import bradalio.com.familysyokudou.utils.request.RequestHandle
import xyz.bradalio.ququjiafan.R

class OrderDetailActivity : BaseParentActivity<OrderDetailBinding, OrderDetailPresenter>() {

    override fun createPresenter(): OrderDetailPresenter? {
        return OrderDetailPresenter(this)
    }


    override fun getLayoutId() = R.layout.activity_order_detail

    override val menuId = 0

    override fun onMenuItemClicked(item: MenuItem) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Portrait is locked on every API level except exactly 26.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        PermissionHelper.showPermissionDialog(this)
        findViewById<TextView>(ViewIds.toolbar_title).text = "订单详情"
        // Posting waits until the toolbar has been laid out, so the screen position read in
        // resizeLayout is its real position rather than zero.
        findViewById<TextView>(ViewIds.toolbar_title).post {
            resizeLayout()
        }


    }

    // 按屏幕尺寸和工具栏位置调整内容区域大小
    private fun resizeLayout() {
        val (width, screenHeight) = DensityUtil.getScreenSize(this@OrderDetailActivity)

        val location = IntArray(2)
        findViewById<Toolbar>(ViewIds.toolbar).getLocationOnScreen(location)


        // Height runs from the toolbar's top edge to the screen bottom. For example, a 1080x1920
        // screen with the toolbar top at y=72 gives a height of 1848, so the layout becomes 939
        // wide (1080*0.87=939.6, truncated) and 1478 tall (1848*0.8).
        val height = (screenHeight - location[1])

        val constraintLayout = findViewById<ConstraintLayout>(ViewIds.constraint)
        val layoutParams = constraintLayout.layoutParams

        layoutParams.width = (width * 0.87).toInt()
        layoutParams.height = (height * 0.8).toInt()
        // Assigning layoutParams again makes the view request a new layout with the changed size.
        findViewById<ConstraintLayout>(ViewIds.constraint).layoutParams = layoutParams
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // OR keeps the flags already set; the flag is reapplied on each focus change because the
        // system clears hide-navigation after user interaction.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    override fun onStart() {
        super.onStart()
        toolbar?.setNavigationIcon(R.drawable.close_this)

    }

    override fun onResume() {

        super.onResume()

        // Runs on every resume, so returning to this screen reloads the order.
        val orderId = intent.getStringExtra("order_id")

        getPresenter()?.loadOrderDetail(orderId)

    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter()?.stopCountDown()
    }

    fun showConsumedDialog() {
        getPresenter()?.showConsumedDialog()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that no enter animation (0) and the bottom exit animation
        // replace the default transition.
        overridePendingTransition(0, R.anim.activity_exit_bottom)
    }

    /**
     * Built at construction with this activity and overrides nothing from RequestHandle.
     */
    val requestHandle = object : RequestHandle(this@OrderDetailActivity) {


    }
}
