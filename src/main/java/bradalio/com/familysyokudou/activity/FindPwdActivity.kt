package bradalio.com.familysyokudou.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.RequestManager

import com.common.toast.Toaster
import xyz.bradalio.ququjiafan.R

/**
 * Password recovery: a code is sent to the phone, then the code and the new password set it.
 */
class FindPwdActivity : BasePmActivity() {

    override val layoutId: Int get() {
        return R.layout.activity_find_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.find_pwd)
        findViewById<Button>(R.id.find_pwd_get_code).setOnClickListener { requestSmsCode() }
        findViewById<Button>(R.id.find_pwd_submit).setOnClickListener { resetPassword() }
    }

    /**
     * Trimmed so that spaces around the number are not sent. Both requests read this same field,
     * so the code is requested for, and checked against, the same phone.
     */
    private fun phone() = findViewById<EditText>(R.id.find_pwd_phone).text.toString().trim()

    private fun requestSmsCode() {
        // Loading is shown before the request and hidden in both the error and success callbacks,
        // so every outcome closes it.
        showLoading()
        RequestManager.getInstance().request({ ApiManager.getInstance()!!.sendPasswordSms(it) },
            ParamsBuilder()
                .addParam("phone", phone())
                .sign(),
            requestHandle, { _, _, err ->
                hideLoading()
                Toaster.show(err)
            }) {
                hideLoading()
                Toaster.show(getString(R.string.sms_send_success))
            }
    }

    private fun resetPassword() {
        showLoading()
        RequestManager.getInstance().request({ ApiManager.getInstance()!!.resetPassword(it) },
            ParamsBuilder()
                .addParam("phone", phone())
                .addParam("code", findViewById<EditText>(R.id.find_pwd_code).text.toString().trim())
                .addParam("password", findViewById<EditText>(R.id.find_pwd_password).text.toString().trim())
                .sign(),
            requestHandle, { _, _, err ->
                hideLoading()
                Toaster.show(err)
            }) {
                hideLoading()
                Toaster.show(getString(R.string.reset_pwd_success))
                // The screen closes only on success. On error it stays open so the fields can be
                // corrected and sent again.
                finish()
            }
    }
}
