/*
 * Request function for registration: it passes the parameter map to the API manager's customer
 * registration call and returns the observable response body.
 */
package bradalio.com.familysyokudou.activity

import io.reactivex.Observable
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

internal object RegisterRequest : (HashMap<String, String>) -> Observable<ResponseBody> {
  override fun invoke(p1: HashMap<String, String>): Observable<ResponseBody> = register(p1)
  private fun register(params: HashMap<String, String>): Observable<ResponseBody> = ApiManager.getInstance()!!.registerCustomer(params)
}
