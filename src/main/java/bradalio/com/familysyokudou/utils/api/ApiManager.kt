/*
 * Builds one OkHttp client with 30-second timeouts, logging and signing interceptors and a Stetho
 * network interceptor, then has Retrofit turn the FamilyApi interface into a live service. A
 * lazily created singleton holds that service, so every caller shares one client. Most public
 * methods forward a parameter map to one FamilyApi endpoint and return an RxJava Observable of the
 * raw body. The first group passes the map through ParamSigner.sign before sending it, while the
 * later group sends the map unchanged. File upload and download return a Retrofit Call instead,
 * and uploadDeviceInfo routes the private token request through RequestManager.
 */
package bradalio.com.familysyokudou.utils.api

import io.reactivex.Observable
import com.facebook.stetho.Stetho
import com.facebook.stetho.okhttp3.StethoInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Url
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.Proxy
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.App
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.ParamSigner
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.utils.request.RequestManager

class ApiManager private constructor() {

    companion object InstanceProvider {
        /**
         * Volatile makes the write from one thread visible to other threads' unsynchronized null
         * check, which double-checked locking relies on.
         */
        @Volatile
        private var instance: ApiManager? = null

        /**
         * The outer check skips the lock once the instance exists, and the inner check stops two
         * threads that both saw null from each building a client. The instance is only ever set,
         * never cleared, so after a successful call it is non-null even though the return type is
         * nullable.
         */
        fun getInstance(): ApiManager? {
            if (instance == null) {
                synchronized(ApiManager::class.java) {
                    if (instance == null) {
                        instance = ApiManager()
                    }
                }
            }
            return instance
        }
    }

    /**
     * Assigned once in init; every request method below goes through this Retrofit-generated
     * implementation.
     */
    private val apiFunction: FamilyApi

    init {
        // Application interceptors run in the order they are added, so logging sees each request
        // before the sign interceptor changes it. Both run before the Stetho network interceptor.
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(InterceptorProvider.getLoggingInterceptor())
            .addInterceptor(InterceptorProvider.getSignInterceptor())
        // App.context must already be set before the first getInstance call. Otherwise the !!
        // throws, no instance is stored, and the next call tries to construct it again.
        val context = App.context!!
        // Because construction happens once per process, Stetho is initialized only once.
        Stetho.initializeWithDefaults(context)
        builder.addNetworkInterceptor(StethoInterceptor())
        // NO_PROXY makes connections go direct and ignores any proxy configured on the device.
        builder.proxy(Proxy.NO_PROXY)
        val okHttpClient = builder.build()

        // Retrofit rejects a base URL whose path does not end in '/'. The Gson and RxJava2
        // factories let FamilyApi methods return Call or Observable of ResponseBody.
        apiFunction = Retrofit.Builder().baseUrl(AppConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(FamilyApi::class.java)
    }

    // The following requests send their parameters signed
    fun sendSms(m: HashMap<String, String>): Observable<ResponseBody> {
        // The map returned by sign, not the caller's map, is what gets sent.
        val map = ParamSigner.sign(m)
        return apiFunction.sendSms(map)
    }

    fun registerCustomer(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.registCustomer(map)
    }

    fun login(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.appLogin(map)
    }

    fun getCanteenList(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getCanteenList(map)
    }

    fun getFirstPage(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getFirstPage(map)
    }

    fun purchasePage(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.purchasePage(map)
    }

    fun payment(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.payment(map)
    }

    fun paymentCompletion(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.paymentCompletion(map)
    }

    fun rechargeCompletion(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.rechargeCompletion(map)
    }

    fun getPaymentOrderList(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getPaymentOrderList(map)
    }

    fun getSeasoningAndFood(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getSeasoningAndFood(map)
    }

    fun getCustomerBalance(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getCustomerBalance(map)
    }

    fun getOrderDetail(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getOrderDetail(map)
    }

    fun getUserLogout(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.appLogout(map)
    }

    fun getBalanceList(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        // The wrapper name does not match the endpoint it calls: getBalanceList sends its request
        // to getRechargePage.
        return apiFunction.getRechargePage(map)
    }

    fun getReChargeList(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getReChargeList(map)
    }

    fun getReCharge(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.reCharge(map)
    }

    fun getOthersPayList(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.getOthersPayList(map)
    }

    fun getRelieveOthersPay(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.relieveOthersPay(map)
    }

    fun getInsertOthersPay(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.insertOthersPay(map)
    }

    fun getMoreSupply(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.moreSupply(map)
    }

    fun queryTradeStatus(m: HashMap<String, String>): Observable<ResponseBody> {
        val map = ParamSigner.sign(m)
        return apiFunction.tradeQuery(map)
    }

    /**
     * Returns an unstarted Call, so nothing is sent until the caller executes or enqueues it. The
     * url is supplied per call instead of coming from the base URL.
     */
    fun uploadHeadImg(url: String, body: RequestBody, part: MultipartBody.Part): Call<ResponseBody> {
        return apiFunction.uploadFile(url, body, part)
    }

    fun updateNameAndSex(m: HashMap<String, String>): Observable<ResponseBody> {
        // From here on the caller's map goes to the endpoint without passing through ParamSigner.
        return apiFunction.updateCustomer(m)
    }

    fun getCustomerInfo(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getCustomerInfo(m)
    }

    fun getCustomerAllOrderList(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getCustomerAllOrderList(m)
    }

    fun getOpenOrderListV2(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getOpenOrderListV2(m)
    }

    fun openInvoiceV2(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.openInvoiceV2(m)
    }

    fun getInvoiceHistory(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getInvoiceList(m)
    }

    fun getInvoiceDetail(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getInvoiceDetail(m)
    }

    fun getInvoiceOrderList(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getInvoiceOrderList(m)
    }

    fun sendPasswordSms(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.sendRetrievePasswordSms(m)
    }

    fun resetPassword(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.resetPassword(m)
    }

    fun relieveTaPay(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.relieveTaPay(m)
    }

    fun orderRefund(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.orderRefund(m)
    }

    /**
     * Private, and reached only through uploadDeviceInfo below.
     */
    private fun setCustomerToken(map: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.setCustomerToken(map)
    }

    fun getAndroidClient(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getAndroidClient(m)
    }

    fun getAgreementList(m: HashMap<String, String>): Observable<ResponseBody> {
        return apiFunction.getAgreementList(m)
    }

    /**
     * The string is forwarded unchanged; the result is a Call the caller must run and read itself.
     */
    fun downloadFile(@Url url: String): Call<ResponseBody> {
        return apiFunction.downloadFile(url)
    }

    /**
     * Builds and signs the parameters with ParamsBuilder and hands them to RequestManager with the
     * given handle. The lambda fetches the singleton through getInstance, which returns this same
     * object. If there is no member data, the safe call yields null and toString turns it into the
     * text "null", so that string is sent as customerId. deviceType is always the fixed value "2".
     */
    fun uploadDeviceInfo(wh: RequestHandle) {
        // Failure and completion callbacks are ignored
        RequestManager.getInstance().request({ getInstance()!!.setCustomerToken(it) }, ParamsBuilder()
            .addParam("customerId", MemberManager.getInstance().getMemberData()?.getCustomerId().toString())
            .addParam("deviceToken", PreferenceUtils.getInstance().getDeviceId())
            .addParam("deviceType", "2")
            .sign(), wh, { _, _, _ -> }, { })
    }

}
