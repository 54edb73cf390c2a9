/*
 * Runs the settings screen, where the about-us, logout and clear-cache rows all report to onClick
 * because this activity is their shared listener. The cache size is measured on a background
 * thread with Anko's doAsync and written to the cache_size view inside uiThread, both at start and
 * after clearing. Logout asks for confirmation, then calls the logout API with the member's
 * customerId. On success it records the login-state change, resets MemberManager, and finishes
 * UserActivity and then itself. Failures go through RequestManager.handleError, with logout passed
 * as the retry.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.toast.Toaster
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.date.deleteContents
import bradalio.com.familysyokudou.date.getFormattedDirSize
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.ActivityStack
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.widget.DialogUtil
import xyz.bradalio.ququjiafan.R

class UserSettingsActivity : BasePmActivity(),View.OnClickListener {

    override val layoutId: Int get() {
        return R.layout.activity_user_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.toolbar_title).text = "设置"

        findViewById<RelativeLayout>(R.id.aboutus_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.logout_btn).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.clear_cache).setOnClickListener(this)

        // Measuring the directory is file I/O, so it runs off the main thread; only the TextView
        // write goes back to the UI thread.
        doAsync {
            val size = cacheDir.getFormattedDirSize()
            uiThread {
                findViewById<TextView>(R.id.cache_size).text = size
            }
        }

    }

    override fun onClick(v: View?) {
        // v!! throws if called with a null view; ids other than the three registered rows fall
        // through with no effect.
        when (v!!.id) {
            R.id.aboutus_btn -> startActivity(Intent(this, JFAboutUsActivity::class.java))
            R.id.logout_btn -> {
                DialogUtil().showCustomDialog("提示", "您确定要登出吗？", this,"登出","取消", object : DialogUtil.ResultListener {
                    override fun onResult(it: Boolean) {
                        // Only a true result from the dialog starts logout; cancel does nothing.
                        if(it) {
                            logout()
                        }
                    }
                })
            }
            R.id.clear_cache -> {
                // The loading indicator spans the whole delete and is hidden in the uiThread
                // block, where the size is measured again so the label shows what is left.
                showLoading()
                doAsync {
                    cacheDir.deleteContents(cacheDir)
                    uiThread {
                        hideLoading()
                        val size = cacheDir.getFormattedDirSize()
                        findViewById<TextView>(R.id.cache_size).text = size
                        Toaster.show("缓存清除完毕")
                    }
                }
            }
        }
    }

    private fun logout() {
        showLoading()
        // getMemberData()!! throws before any request is sent when there is no member data; the
        // call is bound to the inherited requestHandle.
        RequestManager.getInstance().request(
                { ApiManager.getInstance()!!.getUserLogout(it) }
                , ParamsBuilder().addParam("customerId",MemberManager.getInstance().getMemberData()!!.customerId.toString()).sign(), requestHandle,
                { response , handle ,_ ->
                    hideLoading()
                    // On failure, the retry action passed to handleError calls logout() again,
                    // and that shows the loading dialog again.
                    RequestManager.getInstance().handleError(response,
                            handle,
                            {
                                logout()
                            },{})
                },{
                    // The response payload must be a CSON object
                    val cson = it.data as CSON
                    hideLoading()
                    // Order on success: flag the login-state change, toast, clear member data,
                    // then close UserActivity and this screen; if ActivityStack.getInstance()
                    // returns null, only this screen finishes.
                    PreferenceUtils.getInstance().markLoginStateChanged()
                    Toaster.show("登出成功")
                    MemberManager.getInstance().resetMemberData()
                    ActivityStack.getInstance()?.finishActivitiesByClass(UserActivity::class.java)
                    finish()
                })

    }

}
