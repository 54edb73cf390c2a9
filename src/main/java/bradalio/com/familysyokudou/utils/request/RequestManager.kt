package bradalio.com.familysyokudou.utils.request

import bradalio.com.familysyokudou.utils.CSON
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * 发起接口请求：在 IO 线程请求，在主线程回调；msgCode 为 0 时成功，否则带服务端信息回调失败
 */
class RequestManager private constructor() {

    companion object {
        private val instance = RequestManager()

        fun getInstance(): RequestManager = instance
    }

    fun request(
        fn: (HashMap<String, String>) -> Observable<ResponseBody>,
        params: HashMap<String, String>,
        handler: RequestHandle?,
        onError: (ApiCallbacks.ApiResponse, RequestHandle?, String) -> Unit,
        onSuccess: (ApiCallbacks.ApiResponse) -> Unit
    ) {
        Observable.defer { fn(params) }
            .subscribeOn(Schedulers.io())
            .map { body -> CSON(JSON.parseObject(body.string())) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cson ->
                if (handler != null && !handler.isAlive()) return@subscribe
                if (cson.getInt("msgCode") == 0) {
                    onSuccess(ApiCallbacks.ApiResponse(cson, null))
                } else {
                    val msg = cson.get("errMsg", String::class.java) ?: cson.get("message", String::class.java) ?: ""
                    onError(ApiCallbacks.ApiResponse(cson, msg), handler, msg)
                }
            }, { error ->
                if (handler != null && !handler.isAlive()) return@subscribe
                val msg = error.message ?: error.toString()
                onError(ApiCallbacks.ApiResponse(null, msg), handler, msg)
            })
    }

    /**
     * 请求失败时提示错误信息，用户可重试或放弃
     */
    fun handleError(
        response: ApiCallbacks.ApiResponse,
        handler: RequestHandle?,
        retryCallback: () -> Unit,
        finish: (ApiCallbacks.ApiResponse) -> Unit
    ) {
        val activity = handler?.getActivity()
        if (activity == null || !handler.isAlive()) {
            finish(response)
            return
        }
        MaterialDialog(activity).show {
            message(text = response.message)
            positiveButton(text = "重试") { retryCallback() }
            negativeButton(text = "取消") { finish(response) }
        }
    }
}
