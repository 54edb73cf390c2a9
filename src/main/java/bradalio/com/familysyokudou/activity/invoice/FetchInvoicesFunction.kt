/*
 * Adapts the invoice-history API call to a function type, passing the signed parameter map
 * straight to ApiManager's getInvoiceHistory.
 */
package bradalio.com.familysyokudou.activity.invoice

import io.reactivex.Observable
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

internal object FetchInvoicesFunction: ((HashMap<String, String>) -> Observable<ResponseBody>) {
    override fun invoke(it: HashMap<String, String>): Observable<ResponseBody> {
        return ApiManager.getInstance()!!.getInvoiceHistory(it)
    }
}
