/*
 * Callback that takes an API response and deliberately does nothing.
 */
package bradalio.com.familysyokudou.activity.invoice

import bradalio.com.familysyokudou.utils.request.ApiCallbacks

internal object NoopCallback : ((ApiCallbacks.ApiResponse) -> Unit) {
    override fun invoke(p1: ApiCallbacks.ApiResponse) {
    }
}
