/*
 * A base activity without data binding or a presenter. When a subclass gives a layoutId, onCreate
 * sets the content view, applies the app bar elevation animator and installs the toolbar as the
 * support action bar with its title off. It then always adds a back arrow. Subclasses make network
 * calls with the shared requestHandle, and the loading dialog is created on the first showLoading
 * call.
 */
package bradalio.com.familysyokudou.activity.base

import android.animation.AnimatorInflater
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import xyz.bradalio.ququjiafan.R.id as Id
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.widget.LoadingDialog
import xyz.bradalio.ququjiafan.R

abstract class BasePmActivity : AppCompatActivity() {

    /**
     * An anonymous RequestHandle bound to this activity, built when the field is initialized,
     * before onCreate.
     */
    protected val requestHandle = object : RequestHandle(this) {}

    open val layoutId: Int
        get() = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 is the "no layout" sentinel: subclasses that keep it skip all view and toolbar setup.
        if (layoutId != -1) {
            setContentView(layoutId)
            if(hasAppBarElevation()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val layout = findViewById<AppBarLayout>(Id.base_app_bar_layout)
                    if (layout != null) {
                        layout.stateListAnimator =
                            AnimatorInflater.loadStateListAnimator(this,
                                R.animator.appbar_elevation
                            )
                    }
                }
            }
            if (findViewById<Toolbar>(Id.toolbar) != null) {
                setSupportActionBar(findViewById(Id.toolbar))
                if (supportActionBar != null) {
                    supportActionBar!!.setDisplayShowTitleEnabled(false)
                }
            }
            // Unlike BaseParentActivity, there is no opt-out here; the calls are null-safe when
            // the layout has no toolbar.
            findViewById<Toolbar>(Id.toolbar)?.setNavigationIcon(R.drawable.left_white_arrow)
            findViewById<Toolbar>(Id.toolbar)?.setNavigationOnClickListener { onBackPressed() }
        }
    }


    open fun hasAppBarElevation() : Boolean = true

    private var loadingDialog: LoadingDialog? = null

    protected fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        // Stops repeated calls from showing the dialog a second time.
        if (loadingDialog!!.isShowing()) return
        loadingDialog!!.show(this)
    }

    /**
     * Does nothing if showLoading was never called.
     */
    protected fun hideLoading() {
        loadingDialog?.hide()
    }


}
