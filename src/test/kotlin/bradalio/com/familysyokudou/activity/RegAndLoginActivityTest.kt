/*
 * Drives registration, login and password recovery on the login screen against TestServer, which
 * hands back the SMS code it sent. Inputs are typed into EditTexts, a button is clicked, and the
 * resulting toast is read through clickForToast. clickForToast clears old toasts first, so each
 * call sees only what its own click produced. register switches to the registration tab, fetches a
 * code, ticks the agreement box and submits, leaving the screen to count down and log in.
 */
package bradalio.com.familysyokudou.activity

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
class RegAndLoginActivityTest {

    private val server = TestServer.use()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Clicks, then waits for the next toast (a check's, or one the answer brings) and returns it. */
    private fun Activity.clickForToast(id: Int): String {
        ShadowToast.reset()
        findViewById<TextView>(id).performClick()
        // Waits for any toast, whether raised at once by a local check or later by the server's
        // reply.
        TestServer.await { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().toString()
    }

    private fun login(phone: String, password: String) = Robolectric.buildActivity(RegAndLoginActivity::class.java).setup().get().run {
        type(R.id.reg_login_login_username, phone)
        type(R.id.reg_login_login_pwd, password)
        // Pairs the toast with whether the screen closed, so a failed login yields its message
        // with false.
        clickForToast(R.id.reg_login_login_submit) to isFinishing
    }

    private fun register(phone: String, password: String): RegAndLoginActivity {
        val a = Robolectric.buildActivity(RegAndLoginActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.reg_and_login_switch_reg).performClick()
        a.type(R.id.reg_login_reg_phone, phone)
        assertEquals("验证码已发送", a.clickForToast(R.id.reg_login_get_validation_code_btn))
        a.type(R.id.reg_login_reg_code, server.lastSmsCode(phone))
        a.type(R.id.reg_login_reg_pwd, password)
        a.findViewById<CheckBox>(R.id.cb_reg_protocol).isChecked = true
        assertEquals("注册成功", a.clickForToast(R.id.reg_login_reg_submit))
        return a
    }

    @Test
    fun registerCountsDownThenRegistersLogsInAndCloses() {
        val a = Robolectric.buildActivity(RegAndLoginActivity::class.java).setup().get()
        a.findViewById<Button>(R.id.reg_login_reg_submit).performClick()
        // Submitting with nothing filled in shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The stored agreements JSON supplies the URL that tapping the agreement link opens in the
        // web view.
        PreferenceUtils.getInstance().setAgreements("{\"user\":{\"agreementUrl\":\"${server.baseUrl()}pdf/agreement/user.pdf\"}}")
        a.findViewById<TextView>(R.id.tv_reg_protocol).performClick()
        assertEquals("${server.baseUrl()}pdf/agreement/user.pdf", shadowOf(a).nextStartedActivity.getStringExtra("WEBVIEW_DISPLAY_URL"))

        val r = register("13700137001", "abc123")
        val codeBtn = r.findViewById<Button>(R.id.reg_login_get_validation_code_btn)
        assertFalse(codeBtn.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the loading dialog's animation moves the clock while the requests run: read where the count is
        val left = codeBtn.text.toString().removeSuffix("秒后重发").toInt()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // For example, if the button read 58 before the idle second, it must read 57 after it.
        assertEquals("${left - 1}秒后重发", codeBtn.text.toString())
        assertTrue(r.isFinishing)
        assertEquals("13700137001", MemberManager.getInstance().getMemberData()!!.phone)
        // Registering also flags the login state as changed.
        assertTrue(PreferenceUtils.getInstance().consumeLoginStateChanged())
    }

    @Test
    fun loginChecksThePhoneShowsTheServersMessageAndLogsIn() {
        // A ten-digit number fails the phone check; only the toast is compared.
        assertEquals("请输入正确的手机号", login("1380013800", "123456").first)
        assertEquals("密码错误" to false, login("13800138000", "654321"))
        assertEquals("登录成功" to true, login("13800138000", "123456"))
        assertTrue(MemberManager.getInstance().isLoggedIn())
    }

    @Test
    fun findPasswordSetsANewPasswordThatLogsIn() {
        register("13700137002", "old123")
        val a = Robolectric.buildActivity(RegAndLoginActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.find_pwd_btn).performClick()
        val f = Robolectric.buildActivity(FindPwdActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        f.type(R.id.find_pwd_phone, "13700137002")
        assertEquals("验证码已发送", f.clickForToast(R.id.find_pwd_get_code))
        f.type(R.id.find_pwd_code, server.lastSmsCode("13700137002"))
        f.type(R.id.find_pwd_password, "new123")
        // The reset's toast is not checked; the screen finishing and the two logins below show
        // that the new password took effect.
        f.clickForToast(R.id.find_pwd_submit)
        assertTrue(f.isFinishing)
        assertEquals("登录成功" to true, login("13700137002", "new123"))
        assertEquals("密码错误" to false, login("13700137002", "old123"))
    }
}
