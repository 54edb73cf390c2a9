package bradalio.com.familysyokudou.activity

import b.a.h
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

/**
 * Maps the registration parameters to the registerCustomer API call; fails with a null-pointer
 * error if the API instance is not set.
 */
internal object RegisterRequest : (HashMap<String, String>) -> h<ResponseBody> {
  override fun invoke(p1: HashMap<String, String>): h<ResponseBody> = register(p1)
  private fun register(params: HashMap<String, String>): h<ResponseBody> = ApiManager.provider.instance!!.registerCustomer(params)
}
