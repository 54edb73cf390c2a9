/*
 * Wraps one private SharedPreferences file as a lazily created singleton for small pieces of app
 * state. init must run before the other methods, since most of them force prefs non-null and throw
 * otherwise. Several boolean flags follow a mark/consume pattern: one screen marks a change, and
 * another reads it and resets it, so each mark is reported once. String entries hold the device
 * id, the API host, and JSON text for invoice headers and agreements, which the getters parse with
 * fastjson. Writes use apply, except setApiRequestHost, which uses commit.
 */
package bradalio.com.familysyokudou.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import bradalio.com.familysyokudou.models.InvoiceFormData
import bradalio.com.familysyokudou.utils.api.AppConfig

/**
 * APP状态单例
 */
@SuppressLint("StaticFieldLeak")
class PreferenceUtils {

    companion object {
        /**
         * The check-then-create is not locked, so it assumes first use happens on one thread.
         */
        fun getInstance(): PreferenceUtils {
            if (instance == null) {
                instance = PreferenceUtils()
            }
            return instance!!
        }

        private var instance: PreferenceUtils? = null
    }

    /**
     * Null until init. A later init call replaces it with the same named file.
     */
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences("preference_cache_qqjf", Context.MODE_PRIVATE)
    }

    // 标记钱包余额变化
    fun markBalanceChanged() {
        prefs!!.edit().putBoolean("qqjf_balance_changed", true).apply()
    }

    // 获取钱包余额变化,并设置为false
    fun consumeBalanceChanged(): Boolean {
        // Example: after markBalanceChanged, the first call returns true and stores false, so a
        // second call returns false until the next mark. The other consume methods work the same
        // way on their own keys.
        var isBalanceChanged = prefs!!.getBoolean("qqjf_balance_changed", false)
        if (isBalanceChanged) {
            prefs!!.edit().putBoolean("qqjf_balance_changed", false).apply()
        }
        return isBalanceChanged
    }

    // 标记需要更新登录状态
    fun markLoginStateChanged() {
        prefs!!.edit().putBoolean("qqjf_login_state_changed", true).apply()
    }

    // 获取登录状态变化，并设置为false
    fun consumeLoginStateChanged(): Boolean {
        var isLoginStateChanged = prefs!!.getBoolean("qqjf_login_state_changed", false)
        if (isLoginStateChanged) {
            prefs!!.edit().putBoolean("qqjf_login_state_changed", false).apply()
        }
        return isLoginStateChanged
    }

    // 标记食堂更换
    fun markCanteenChanged() {
        prefs!!.edit().putBoolean("qqjf_canteen_changed", true).apply()
    }

    // 获取食堂更换状态
    fun consumeCanteenChanged(): Boolean {
        var isCanteenChanged = prefs!!.getBoolean("qqjf_canteen_changed", false)
        if (isCanteenChanged) {
            prefs!!.edit().putBoolean("qqjf_canteen_changed", false).apply()
        }
        return isCanteenChanged
    }

    //set device id
    fun setDeviceId(deviceId: String) {
        prefs!!.edit().putString("qqjf_push_device_id", deviceId).apply()
    }

    //get device id
    fun getDeviceId(): String {
        // Returns an empty string when no id has been stored.
        return prefs!!.getString("qqjf_push_device_id", "")!!
    }

    //发票企业抬头
    fun setInvoiceCompanyInfo(companyInfo: String) {
        prefs!!.edit().putString("qqjf_invoice_company_info", companyInfo).apply()
    }

    fun getInvoiceCompanyInfo(): InvoiceFormData? {
        var data = prefs!!.getString("qqjf_invoice_company_info", "")
        // A missing or empty entry gives null instead of a parse attempt.
        if (data.isNullOrEmpty()) {
            return null
        }
        // Parses the stored JSON text into an InvoiceFormData object.
        return JSON.toJavaObject(JSON.parseObject(data), InvoiceFormData::class.java)
    }

    //发票个人抬头
    fun setInvoicePersonInfo(personInfo: String) {
        prefs!!.edit().putString("qqjf_invoice_person_info", personInfo).apply()
    }

    fun getInvoicePersonInfo(): InvoiceFormData? {
        var data = prefs!!.getString("qqjf_invoice_person_info", "")
        if (data.isNullOrEmpty()) {
            return null
        }
        return JSON.toJavaObject(JSON.parseObject(data), InvoiceFormData::class.java)
    }

    //同意条约
    fun setAgreements(agreements: String) {
        prefs!!.edit().putString("qqjf_agreements_info", agreements).apply()
    }

    /**
     * Returns a new empty JSONObject when nothing is stored, so callers always get an object.
     */
    fun getAgreements(): JSONObject {
        var data = prefs!!.getString("qqjf_agreements_info", "")
        if (data.isNullOrEmpty()) {
            return JSONObject()
        }
        return JSON.parseObject(data)
    }

    fun setAgreesArray(agrees: String) {
        prefs!!.edit().putString("qqjf_agrees_arr", agrees).apply()
    }

    /**
     * Likewise returns an empty JSONArray when nothing is stored.
     */
    fun getAgreesArray(): JSONArray {
        var data = prefs!!.getString("qqjf_agrees_arr", "")
        if (data.isNullOrEmpty()) {
            return JSONArray()
        }
        return JSON.parseArray(data)
    }

    // 标记不能开通发票的订单变化
    fun markNotInvoiceChanged() {
        prefs!!.edit().putBoolean("qqjf_not_invoice_changed", true).apply()
    }

    // 获取不能开通发票的订单变化，并设置为false
    fun consumeNotInvoiceChanged(): Boolean {
        var isNotInvoiceChanged = prefs!!.getBoolean("qqjf_not_invoice_changed", false)
        if (isNotInvoiceChanged) {
            prefs!!.edit().putBoolean("qqjf_not_invoice_changed", false).apply()
        }
        return isNotInvoiceChanged
    }

    // 存储api host
    fun setApiRequestHost(data: String) {
        // Uses safe calls, so before init this silently stores nothing. commit writes
        // synchronously.
        prefs?.edit()?.putString("qqjf_api_request_host", data)?.commit()
    }
    fun getApiRequestHost(): String {
        // Falls back to the release host when nothing is stored. Unlike the setter, this throws
        // before init, because the result is forced non-null.
        return prefs?.getString("qqjf_api_request_host", AppConfig.Environment.RELEASE_URL.host)!!
    }


}
