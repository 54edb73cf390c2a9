/*
 * Request function for sending an SMS code: it forwards the parameter map to the API manager's
 * sendSms call and returns its response stream.
 */
package bradalio.com.familysyokudou.activity

import io.reactivex.Observable
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

internal object SendCodeRequest : (HashMap<String, String>) -> Observable<ResponseBody> {
  override fun invoke(p1: HashMap<String, String>): Observable<ResponseBody> = sendCode(p1)
  private fun sendCode(params: HashMap<String, String>): Observable<ResponseBody> = ApiManager.getInstance()!!.sendSms(params)
}
