/*
 * Wraps the invoice order-list API call as a function value, so RequestManager can run it with
 * signed parameters.
 */
package bradalio.com.familysyokudou.activity.invoice

import io.reactivex.Observable
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

internal object FetchConsumpOrders : (HashMap<String, String>) -> Observable<ResponseBody> {
    override fun invoke(it: HashMap<String, String>) = ApiManager.getInstance()!!.getInvoiceOrderList(it)

}
