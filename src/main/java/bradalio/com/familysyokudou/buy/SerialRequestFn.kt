package bradalio.com.familysyokudou.buy

import b.a.h
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

object SerialRequestFn : (HashMap<String, String>) -> h<ResponseBody>   {
    override fun invoke(it: HashMap<String, String>): h<ResponseBody> {
        return ApiManager.getInstance()!!.rechargeCompletion(it)
    }
}
