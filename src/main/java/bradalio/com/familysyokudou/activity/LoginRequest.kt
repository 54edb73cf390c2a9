/*
 * Request function for login: it hands the parameter map to the API manager's login call and
 * returns that call's response stream.
 */
package bradalio.com.familysyokudou.activity

import io.reactivex.Observable
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

internal object LoginRequest : (HashMap<String, String>) -> Observable<ResponseBody> {
  override fun invoke(p1: HashMap<String, String>): Observable<ResponseBody> = login(p1)
  private fun login(params: HashMap<String, String>): Observable<ResponseBody> = ApiManager.getInstance()!!.login(params)
}
