/*
 * Shows the user screen. Its menu has a settings item that opens UserSettingsActivity. Each
 * onResume refreshes the profile by writing the server's customer info into MemberManager, and
 * showUserFragment places a UserFragment in the activity's container. UserPresenter comes from
 * createPresenter. The anonymous RequestHandle in lifecycleProvider ties the profile request to
 * this activity and is also handed out by getLifecycleProvider.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.presenter.UserFragment
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.buy.UserPresenter
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.utils.request.RequestManager
import xyz.bradalio.ququjiafan.R

class UserActivity : BaseParentActivity<ViewDataBinding, UserPresenter>() {
    private val lifecycleProvider = object : RequestHandle(this) {

    }

    override fun createPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    override val menuId: Int get() {
        return R.menu.user_settings
    }

    override fun onMenuItemClicked(item: MenuItem) {
        // Any other menu item is ignored.
        if (item.itemId == R.id.user_menu_settings)
            startActivity(Intent(this, UserSettingsActivity::class.java))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.toolbar_title).text = "用户"
    }

    /**
     * With no member data in MemberManager, the safe call yields null, and toString then sends the
     * text "null" as customerId.
     */
    override fun onResume() {
        super.onResume()
        // The profile is fetched again on every resume, so changes made in the settings screen
        // show up on return. Failures are ignored here. The request is tied to lifecycleProvider.
        RequestManager.getInstance().request(
                { ApiManager.getInstance()!!.getCustomerInfo(it) }
                , ParamsBuilder().addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString()).sign(), lifecycleProvider, { _, _, _ -> },
                {
                    // The payload is read as a CSON, and its JSON replaces the member data
                    // held in MemberManager.
                    val jsonObject = (it.data as CSON).toJson()
                    MemberManager.getInstance().updateFromJson(jsonObject)
                }
        )
    }


    fun showUserFragment() {
        // Looks the fragment up under its class name; if none is found, a new one is built with
        // index 0 and an empty Bundle.
        var fragment = supportFragmentManager.findFragmentByTag(UserFragment::class.java.name)
        if (fragment == null) {
            fragment = UserFragment.newInstance(0, Bundle(), UserFragment::class.java)
        }

        // The isAdded check stops a second add of the same fragment on repeated calls; commit
        // schedules the transaction rather than running it at once.
        if (!fragment!!.isAdded) {
            val ft = supportFragmentManager.beginTransaction()
            // The fragment's title is used as its tag in the container.
            ft.add(R.id.user_activity_fragment_container, fragment, (fragment as UserFragment).title)
            ft.commit()
        }
    }

    fun getLifecycleProvider(): RequestHandle {
        return lifecycleProvider
    }
}
