/*
 * Callback that accepts an API response and does nothing with it.
 */
package bradalio.com.familysyokudou.activity

import bradalio.com.familysyokudou.utils.request.ApiCallbacks

internal object IgnoreResultConsumer : (ApiCallbacks.ApiResponse) -> Unit {
  override fun invoke(p1: ApiCallbacks.ApiResponse) = consume(p1)

  private fun consume(it: ApiCallbacks.ApiResponse) {
  }
}
