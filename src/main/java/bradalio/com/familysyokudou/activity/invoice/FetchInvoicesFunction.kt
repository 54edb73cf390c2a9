package bradalio.com.familysyokudou.activity.invoice

import b.a.h
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.utils.api.ApiManager

internal object FetchInvoicesFunction: ((HashMap<String, String>) -> h<ResponseBody>) {
    override fun invoke(it: HashMap<String, String>): h<ResponseBody> {
        // The !! throws if ApiManager returns no instance.
        return ApiManager.getInstance()!!.getInvoiceHistory(it)
    }
}
