/*
 * Wraps ApiManager.rechargeCompletion so that RequestManager.request can take it as its fn when
 * onPaySuccess confirms a payment by serialId.
 */
package bradalio.com.familysyokudou.buy

import io.reactivex.Observable
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

object SerialRequestFn : (HashMap<String, String>) -> Observable<ResponseBody>   {
    override fun invoke(it: HashMap<String, String>): Observable<ResponseBody> {
        return ApiManager.getInstance()!!.rechargeCompletion(it)
    }
}
