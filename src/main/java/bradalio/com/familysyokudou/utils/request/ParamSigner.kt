package bradalio.com.familysyokudou.utils.request

import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.api.AppConfig

/**
 * 为请求参数签名：补上 lang 和 deviceToken，去掉旧签名后重新签名
 */
object ParamSigner {
    fun sign(params: HashMap<String, String>): HashMap<String, String> {
        params.remove("Signature")
        params["lang"] = AppConfig.appType
        if (!params.containsKey("deviceToken")) {
            params["deviceToken"] = PreferenceUtils.getInstance().getDeviceId()
        }
        params["Signature"] = Signature.signRequest("POST", params)
        return params
    }
}
