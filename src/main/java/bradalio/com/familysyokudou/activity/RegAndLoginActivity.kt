/*
 * Screen where a user either signs in with phone and password, or registers with phone, password
 * and an SMS code, switching between two tabbed forms. Each submit checks its fields, shows
 * loading, and then gives RequestManager a request object, signed parameters, the shared handler,
 * an error callback and a success callback. A successful sign-in or registration stores the
 * returned member data, marks the login state changed and closes the screen. The SMS button runs a
 * 60-step countdown: message 1 on the handler drives each step, and a view tag keeps its progress.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON

import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.date.hideKeyboard
import bradalio.com.familysyokudou.date.setTextColorRes
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.utils.request.RequestManager

import com.common.toast.Toaster
import xyz.bradalio.ququjiafan.R

class RegAndLoginActivity : BasePmActivity() {

    /**
     * Receives message 1 once per second while the SMS countdown runs and ignores every other
     * message; it is also passed into each of the three request calls.
     */
    private val handler = object : RequestHandle(this) {
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                1 -> updateCountdown()
                else -> { }
            }
        }
    }

    /**
     * Layout this screen is built from, supplied through the base class's layoutId property.
     */
    override val layoutId: Int get() {
        return R.layout.activity_reg_and_login
    }

    /**
     * Wires every tab, button and link to its action; the two password fields get the editor
     * listeners, so only the Done key falls through to default handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getCachedView<TextView>(R.id.toolbar_title).text = "登入/注册"
        getCachedView<TextView>(R.id.reg_and_login_switch_login).setOnClickListener { showLoginPanel() }
        getCachedView<TextView>(R.id.reg_and_login_switch_reg).setOnClickListener { showRegPanel() }
        getCachedView<Button>(R.id.reg_login_get_validation_code_btn).setOnClickListener { requestSmsCode() }
        getCachedView<ImageView>(R.id.reg_login_reg_pwd_eye).setOnClickListener { togglePwdVisibility() }
        getCachedView<Button>(R.id.reg_login_reg_submit).setOnClickListener { register() }
        getCachedView<Button>(R.id.reg_login_login_submit).setOnClickListener { login() }
        getCachedView<TextView>(R.id.find_pwd_btn).setOnClickListener { openFindPwd() }
        getCachedView<EditText>(R.id.reg_login_login_pwd).setOnEditorActionListener(LoginEditorActionListener)
        getCachedView<EditText>(R.id.reg_login_reg_pwd).setOnEditorActionListener(RegEditorActionListener)
        // The agreement link opens the web view in PDF mode, with the URL read from the stored
        // agreements under user.agreementUrl.
        getCachedView<TextView>(R.id.tv_reg_protocol).setOnClickListener {
            val intent = Intent(this, JFWebViewActivity::class.java)
            intent.putExtra("webview_display_pdf", true)
            intent.putExtra("WEBVIEW_DISPLAY_TITLE", "用户协议")
            intent.putExtra("WEBVIEW_DISPLAY_URL", PreferenceUtils.getInstance().getAgreements().getJSONObject("user").getString("agreementUrl"))
            startActivity(intent)
        }
    }

    private fun openFindPwd() {
        startActivity(Intent(this, FindPwdActivity::class.java))
    }

    /**
     * Only the lengths of the trimmed inputs are checked: a phone under 11 characters or a
     * password under 6 is rejected with a toast before any request, e.g. the 10 digits 1380013800
     * stop here.
     */
    private fun login() {
        val un = getCachedView<EditText>(R.id.reg_login_login_username).text.toString().trim()
        if (un.length < 11) {
            Toaster.show(getString(R.string.input_phone_num_tip))
            return
        }
        val pwd = getCachedView<EditText>(R.id.reg_login_login_pwd).text.toString().trim()
        if (pwd.length < 6) {
            Toaster.show(getString(R.string.input_password_tip))
            return
        }
        // Loading is shown before the request and hidden first thing in both callbacks.
        showLoading()
        RequestManager.getInstance().request(LoginRequest,
            ParamsBuilder()
                .addParam("phone", un)
                .addParam("password", pwd)
                .sign(),
            handler, {  _, _, err ->
                hideLoading()
                // On failure the callback's error text is shown and the form stays open for
                // another try.
                Toaster.show(err)
            }) {
                hideLoading()
                // The login state is marked changed once a member signs in, so screens reload for
                // that member.
                PreferenceUtils.getInstance().markLoginStateChanged()
                // The response data must be a CSON, or the cast throws; it is turned into JSON and
                // then into MemberData before being stored.
                val result = it.data as CSON
                MemberManager.getInstance().setMemberData(JSON.toJavaObject(result.toJson(), MemberData::class.java))
                Toaster.show(getString(R.string.login_success))
                finish()
            }
    }

    /**
     * Checks run in this order: agreement checkbox, phone, password, code. The first failing check
     * ends the method, so each tap shows at most one message.
     */
    private fun register() {
        val agreeProtocol = getCachedView<CheckBox>(R.id.cb_reg_protocol)
        if (agreeProtocol.isChecked.not()) {
            // The dialog cannot be dismissed with back or an outside touch; only its button closes
            // it, and nothing is submitted.
            MaterialDialog(this).apply {
                title(text = "提示")
                message(text = "注册需要同意示例集团用户协议")
                cancelable(false)
                positiveButton(text = "我明白了")
            }.show()
            return
        }
        val un = getCachedView<EditText>(R.id.reg_login_reg_phone).text.toString().trim()
        if (un.length < 11) {
            Toaster.show(getString(R.string.input_phone_num_tip))
            return
        }

        val pwd = getCachedView<EditText>(R.id.reg_login_reg_pwd).text.toString().trim()
        if (pwd.length < 6) {
            Toaster.show(getString(R.string.input_password_tip))
            return
        }

        val code = getCachedView<EditText>(R.id.reg_login_reg_code).text.toString().trim()
        // Unlike the phone and password, the code is only checked for being non-blank, not for
        // length.
        if (code.isBlank()) {
            Toaster.show(getString(R.string.input_verify_code_tip))
            return
        }
        // Hides the soft keyboard, using the phone field as the view passed to hideKeyboard.
        val e = getCachedView<EditText>(R.id.reg_login_reg_phone)
        this.hideKeyboard(e)

        showLoading()

        val manager = RequestManager.getInstance()
        manager.request(RegisterRequest,
            ParamsBuilder()
                .addParam("phone", un)
                .addParam("registcode", code)
                .addParam("password", pwd)
                .sign(),
            handler,
            { token, handle, _ ->
                hideLoading()
                // On failure, registration is handed to handleError with register() as the retry
                // action, so a retry repeats all checks and reads the fields again.
                manager.handleError(token, handle, { register() }, IgnoreResultConsumer)
            }) {
                // Success mirrors login: mark the state changed, store the member data, show a
                // toast and close.
                hideLoading()
                PreferenceUtils.getInstance().markLoginStateChanged()
                val result = it.data as CSON
                MemberManager.getInstance().setMemberData(JSON.toJavaObject(result.toJson(), MemberData::class.java))
                Toaster.show(getString(R.string.register_success))
                finish()
            }
    }

    /**
     * Only the phone is needed. A reply with msgCode 0 counts as sent and starts the countdown;
     * any other msgCode just clears loading and leaves the button enabled.
     */
    private fun requestSmsCode() {
        val un = getCachedView<EditText>(R.id.reg_login_reg_phone).text.toString().trim()
        if (un.length < 11) {
            Toaster.show(getString(R.string.input_phone_num_tip))
            return
        }

        val manager = RequestManager.getInstance()
        showLoading()
        manager.request(SendCodeRequest,
                ParamsBuilder()
                    .addParam("phone", un)
                    .sign(),
                handler,
                { _, _, err ->
                    hideLoading()
                    Toaster.show(err)
                }) {
            hideLoading()
            val r = it.data as CSON
            val code = r.getInt("msgCode")
            when (code) {
                0 -> {
                    Toaster.show(getString(R.string.sms_send_success))
                    // The first tick arrives a second later, and the button is disabled at once so
                    // no new code can be requested while counting.
                    handler.sendEmptyMessageDelayed(1, 1000)
                    getCachedView<Button>(R.id.reg_login_get_validation_code_btn).isEnabled = false
                }
                else -> { }
            }
        }
    }

    /**
     * Makes registration the active tab: its underline shows and its label turns dark at 24sp,
     * while the login label turns gray at 20sp. The login underline is INVISIBLE, so it keeps its
     * space, but the login form is GONE.
     */
    private fun showRegPanel() {
        getCachedView<View>(R.id.reg_and_login_switch_reg_btm).visibility = View.VISIBLE
        getCachedView<View>(R.id.reg_and_login_switch_login_btm).visibility = View.INVISIBLE
        getCachedView<TextView>(R.id.reg_and_login_switch_reg).setTextColorRes(R.color.color_txt, this@RegAndLoginActivity)
        getCachedView<TextView>(R.id.reg_and_login_switch_login).setTextColorRes(R.color.light_gray, this@RegAndLoginActivity)
        getCachedView<LinearLayout>(R.id.reg_login_reg_area).visibility = View.VISIBLE
        getCachedView<LinearLayout>(R.id.reg_login_login_area).visibility = View.GONE
        getCachedView<TextView>(R.id.reg_and_login_switch_reg).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        getCachedView<TextView>(R.id.reg_and_login_switch_login).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    }

    /**
     * Exact mirror of showRegPanel for the login tab; colors, sizes and visibilities must stay in
     * step between the two.
     */
    private fun showLoginPanel() {
        getCachedView<View>(R.id.reg_and_login_switch_reg_btm).visibility = View.INVISIBLE
        getCachedView<View>(R.id.reg_and_login_switch_login_btm).visibility = View.VISIBLE
        getCachedView<TextView>(R.id.reg_and_login_switch_reg).setTextColorRes(R.color.light_gray, this@RegAndLoginActivity)
        getCachedView<TextView>(R.id.reg_and_login_switch_login).setTextColorRes(R.color.color_txt, this@RegAndLoginActivity)
        getCachedView<LinearLayout>(R.id.reg_login_reg_area).visibility = View.GONE
        getCachedView<LinearLayout>(R.id.reg_login_login_area).visibility = View.VISIBLE
        getCachedView<TextView>(R.id.reg_and_login_switch_reg).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        getCachedView<TextView>(R.id.reg_and_login_switch_login).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
    }

    /**
     * The button tag counts the ticks already passed and is read as 0 when absent. Ticks 0 to 59
     * show 60 down to 1, then store count + 1 and reschedule one second later; at 60 the button is
     * restored. For example, tag 59 shows 1 and stores 60, so the next tick resets.
     */
    private fun updateCountdown() {
        val count = (getCachedView<Button>(R.id.reg_login_get_validation_code_btn).getTag(R.id.view_content_id) ?: 0) as Int
        if (count >= 60) {
            getCachedView<Button>(R.id.reg_login_get_validation_code_btn).also {
                it.isEnabled = true
                it.setBackgroundResource(R.drawable.bg_btn_darkorangex2_ddarkorangex2)
                it.text = getString(R.string.send_verify_code)
                // Start the next countdown from zero again
                it.setTag(R.id.view_content_id, 0)
            }
            // Clears any tick still queued, so the countdown stops here.
            handler.removeMessages(1)
            return
        }
        getCachedView<Button>(R.id.reg_login_get_validation_code_btn).also {
            it.text = String.format(getString(R.string.verify_code_time_count), 60 - count)
            // The gray fill is set on every tick and replaced by the drawable only at reset.
            it.setBackgroundColor(Color.parseColor("#a3b1af"))
        }
        getCachedView<Button>(R.id.reg_login_get_validation_code_btn).setTag(R.id.view_content_id, count + 1)
        handler.sendEmptyMessageDelayed(1, 1000L)
    }

    /**
     * The eye icon's tag records the state: absent or 0 means hidden, 1 means shown. Each tap
     * flips it, swaps the icon and the field's input type, and then puts the cursor back at the
     * end of the text.
     */
    private fun togglePwdVisibility() {
        var tag = getCachedView<ImageView>(R.id.reg_login_reg_pwd_eye).getTag(R.id.view_content_id)
        if (tag == null) {
            tag = 0
        }
        if (tag == 0) {
            tag = 1
            getCachedView<ImageView>(R.id.reg_login_reg_pwd_eye).setImageResource(R.drawable.pwd_visiable)
            getCachedView<EditText>(R.id.reg_login_reg_pwd).also {
                it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                it.setSelection(getCachedView<EditText>(R.id.reg_login_reg_pwd).text.toString().length)
            }
        } else {
            tag = 0
            getCachedView<ImageView>(R.id.reg_login_reg_pwd_eye).setImageResource(R.drawable.pwd_invisiable)
            getCachedView<EditText>(R.id.reg_login_reg_pwd).also {
                it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                it.setSelection(getCachedView<EditText>(R.id.reg_login_reg_pwd).text.length)
            }
        }
        // Saving the flipped tag is what makes the next tap go the other way.
        getCachedView<ImageView>(R.id.reg_login_reg_pwd_eye).setTag(R.id.view_content_id, tag)
    }

    /**
     * Maps view ids to the views found by findViewById.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * Returns the view for id, calling findViewById only when the cache gives null. A null lookup
     * is stored but still reads as a miss, so an absent id is searched again on each call. The
     * cast is unchecked: asking for the wrong view type fails where the caller uses the result,
     * not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getCachedView(id: Int): T {
        var v: View? = viewCache[id]
        return when (v) {
            null -> {
                v = findViewById(id)
                viewCache[id] = v
                v
            }
            else -> v
        } as T
    }
}
