package bradalio.com.familysyokudou.utils.api

import bradalio.com.familysyokudou.utils.Logger
import okhttp3.Interceptor

/**
 * OkHttp 拦截器：请求日志；签名已由 ParamSigner 写入参数，签名拦截器原样放行
 */
object InterceptorProvider {
    fun getLoggingInterceptor(): Interceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        Logger.log("${chain.request().method()} ${chain.request().url()} -> ${response.code()}")
        response
    }

    fun getSignInterceptor(): Interceptor = Interceptor { chain -> chain.proceed(chain.request()) }
}
