/*
 * A generic base activity that inflates a data-binding layout of type V, creates a presenter of
 * type P, and sets up the app bar before the presenter starts. onCreate runs in a fixed order:
 * binding, then presenter, then the loading dialog, then elevation and toolbar setup, and
 * presenter initialization last. onStart adds the back arrow. The options menu is inflated only
 * when the subclass gives a non-zero menuId, and every selected item goes to onMenuItemClicked.
 * The loading helpers use a dialog that lives from onCreate to onDestroy.
 */
package bradalio.com.familysyokudou.activity.base

import android.animation.AnimatorInflater
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.AppBarLayout
import xyz.bradalio.ququjiafan.R.id as Id
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.widget.LoadingDialog
import xyz.bradalio.ququjiafan.R

abstract class BaseParentActivity<V : ViewDataBinding, P : BasePresenter?>: AppCompatActivity() {
    fun getBinding(): V?{
        return binding
    }
    /**
     * Null until onCreate runs, so getBinding called earlier returns null.
     */
    private var binding : V? = null

    private var presenter : P? = null
    fun getPresenter() : P?{
        return presenter
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }


    /**
     * Called after the content view and binding exist; returning null is allowed, and initialize
     * is then skipped.
     */
    abstract fun createPresenter(): P?

    abstract fun getLayoutId(): Int

    private var subtitleView: TextView? = null
    /**
     * Looks the view up on every access instead of caching it; null when the layout has no view
     * with this id.
     */
    val toolbar: androidx.appcompat.widget.Toolbar?
        get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<V>(this,getLayoutId())
        presenter = createPresenter()
        loadingDialog = LoadingDialog()
        // stateListAnimator exists only from Lollipop (API 21), so older devices get no elevation
        // animation; subclasses opt out by overriding hasAppBarElevation.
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
        // With a toolbar, the activity title goes into the custom title TextView and the built-in
        // title is turned off so it does not show twice; without one, any theme-provided action
        // bar is hidden.
        if (toolbar != null) {
            subtitleView = findViewById<TextView>(R.id.toolbar_subtitle)
            setSupportActionBar(toolbar)
            val title = findViewById<TextView>(Id.toolbar_title)
            if(title != null){
                title.setText(getTitle())
            }
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayShowTitleEnabled(false)
            }
        } else {
            if (supportActionBar != null) {
                supportActionBar!!.hide()
            }
        }
        // Runs last so the presenter sees the binding, the toolbar and the loading dialog already
        // in place.
        presenter?.initialize()
    }


    override fun onStart() {
        super.onStart()
        // Because this runs in onStart, it repeats on every restart; setting the icon and listener
        // again simply replaces the old ones.
        if (toolbar != null && shouldShowBackButton()) {
            setupBackButton()
        }
    }

    private fun setupBackButton() {
            toolbar?.setNavigationIcon(R.drawable.left_white_arrow)
            toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A menuId of 0 means no menu, so the menu field stays null and getMenu returns null.
        if (menuId != 0) {
            this.menu = menu
            menuInflater.inflate(menuId, menu)
            // Called after inflation so overrides can look up items through getMenu.
            onMenuCreated()
        }
        return true
    }

    open fun onMenuCreated() {}

    private var menu: Menu? = null

    protected fun getMenu() : Menu?{
        return menu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item counts as handled, so the superclass handling is never reached.
        onMenuItemClicked(item)
        return true
    }

    abstract fun onMenuItemClicked(item: MenuItem)

    /**
     * @return menu's res id
     */
    protected abstract val menuId: Int



    open fun shouldShowBackButton(): Boolean {
        return true
    }

    private val tag = BaseParentActivity::class.java.simpleName

    override fun onDestroy() {
        super.onDestroy()
        // Releases the dialog created in onCreate.
        loadingDialog?.destroy()
    }

    /**
     *  显示加载中动画
     */
    fun showLoading(){
        loadingDialog?.show(this)
    }
    fun showLoadingWithDim(dim : Boolean){
        loadingDialog?.showWithDimOption(this,dim)
    }
    /**
     * 隐藏加载中动画
     */
    fun hideLoading(){
        loadingDialog?.hide()
    }

    /**
     * Because the helpers use null-safe calls, show and hide do nothing before onCreate sets this.
     */
    private var loadingDialog : LoadingDialog? = null

    open fun hasAppBarElevation() : Boolean = true

}
