/*
 * Collects request parameters into one map and signs them as a POST request. Every addParam call
 * also overwrites lang and deviceToken, so a caller's own value for either key is replaced. sign
 * adds Signature to the same map and returns it.
 */
package bradalio.com.familysyokudou.utils

import bradalio.com.familysyokudou.utils.api.AppConfig
import bradalio.com.familysyokudou.utils.request.Signature

class ParamsBuilder {

    private val params = HashMap<String, String>()

    fun addParam(k: String, v: String): ParamsBuilder {
        params[k] = v
        params["lang"] = AppConfig.appType
        // Reads through PreferenceUtils, so PreferenceUtils.init must have run first.
        params["deviceToken"] = PreferenceUtils.getInstance().getDeviceId()
        return this
    }

    fun sign(): HashMap<String, String> {
        // The signature covers only the parameters added so far. Adding more afterwards changes
        // the returned map without re-signing it.
        val signed = Signature.signRequest("POST", params)
        params["Signature"] = signed
        return params
    }

}
