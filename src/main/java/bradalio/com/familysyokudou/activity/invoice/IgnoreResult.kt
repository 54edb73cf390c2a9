/*
 * A no-op response callback for places where an API result needs no handling.
 */
package bradalio.com.familysyokudou.activity.invoice

import bradalio.com.familysyokudou.utils.request.ApiCallbacks

internal object IgnoreResult : (ApiCallbacks.ApiResponse) -> Unit {
    override fun invoke(it: ApiCallbacks.ApiResponse) {
    }

}
