/*
 * Ignores the ApiResponse it gets; the balance load passes it to RequestManager.handleError.
 */
package bradalio.com.familysyokudou.buy

import bradalio.com.familysyokudou.utils.request.ApiCallbacks

object BalanceNoOpCallback : (ApiCallbacks.ApiResponse) -> Unit {
    override fun invoke(p1: ApiCallbacks.ApiResponse) {}
}
