/*
 * Wraps ApiManager's payment order list call as a function from a parameter map to an Observable,
 * so RequestManager can run it as the request.
 */
package bradalio.com.familysyokudou.buy

import io.reactivex.Observable
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

internal object OrderListRequestFunction : (HashMap<String, String>) -> Observable<ResponseBody>  {

    override fun invoke(paramsMap: HashMap<String, String>): Observable<ResponseBody> {
        return ApiManager.getInstance()!!.getPaymentOrderList(paramsMap)
    }

}
