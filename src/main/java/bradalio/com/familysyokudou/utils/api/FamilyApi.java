/*
 * Declares the Retrofit client interface for the backend, which Retrofit implements at runtime.
 * Every method except the two that take a @Url is a form-encoded POST to a fixed path under
 * /qqjfapi, sending the caller's HashMap as form fields and returning the raw response body in an
 * RxJava Observable. The two @Url methods take a full URL and return a Call instead: one streams a
 * download and one sends a multipart upload. The Observable methods need an RxJava 2 call adapter
 * on the Retrofit instance that creates this interface.
 */
package bradalio.com.familysyokudou.utils.api;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 服务端接口定义
 */
public interface FamilyApi {
    /**
     * Each map entry becomes one name=value form field, and Retrofit throws
     * IllegalArgumentException if the map holds a null key or value. The leading slash makes the
     * path resolve from the root of the base URL's host, dropping any path the base URL carries.
     */
    @FormUrlEncoded
    @POST("/qqjfapi/openInvoiceV2")
    Observable<ResponseBody> openInvoiceV2(@FieldMap HashMap<String, String> map);

    /**
     * The Observable emits the unparsed ResponseBody, so the subscriber reads it itself, for
     * example with string(), which also closes it; as with the other form methods, nothing is sent
     * until it is subscribed.
     */
    @FormUrlEncoded
    @POST("/qqjfapi/getInvoiceList")
    Observable<ResponseBody> getInvoiceList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getInvoiceDetail")
    Observable<ResponseBody> getInvoiceDetail(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getInvoiceOrderList")
    Observable<ResponseBody> getInvoiceOrderList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/sendRetrievePasswordSms")
    Observable<ResponseBody> sendRetrievePasswordSms(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/resetPassword")
    Observable<ResponseBody> resetPassword(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/relieveTaPay")
    Observable<ResponseBody> relieveTaPay(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/orderRefund")
    Observable<ResponseBody> orderRefund(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/setCustomerToken")
    Observable<ResponseBody> setCustomerToken(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getAndroidClient")
    Observable<ResponseBody> getAndroidClient(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getAgreementList")
    Observable<ResponseBody> getAgreementList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/sendSms")
    Observable<ResponseBody> sendSms(@FieldMap HashMap<String, String> map);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String fileUrl,
                                  @Part("body") RequestBody descbody,
                                  @Part MultipartBody.Part part
    );

    /**
     * Parameters are typed HashMap, not Map, so a caller holding another Map implementation must
     * copy it into a HashMap first.
     */
    @FormUrlEncoded
    @POST("/qqjfapi/registCustomer")
    Observable<ResponseBody> registCustomer(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/appLogin")
    Observable<ResponseBody> appLogin(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCanteenList")
    Observable<ResponseBody> getCanteenList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getFirstPage")
    Observable<ResponseBody> getFirstPage(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/purchasePage")
    Observable<ResponseBody> purchasePage(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/payment")
    Observable<ResponseBody> payment(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/paymentCompletion")
    Observable<ResponseBody> paymentCompletion(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/rechargeCompletion")
    Observable<ResponseBody> rechargeCompletion(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getPaymentOrderList")
    Observable<ResponseBody> getPaymentOrderList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getSeasoningAndFood")
    Observable<ResponseBody> getSeasoningAndFood(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCustomerBalance")
    Observable<ResponseBody> getCustomerBalance(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getOrderDetail")
    Observable<ResponseBody> getOrderDetail(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/appLogout")
    Observable<ResponseBody> appLogout(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getRechargePage")
    Observable<ResponseBody> getRechargePage(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getReChargeList")
    Observable<ResponseBody> getReChargeList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/reCharge")
    Observable<ResponseBody> reCharge(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getOthersPayList")
    Observable<ResponseBody> getOthersPayList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/relieveOthersPay")
    Observable<ResponseBody> relieveOthersPay(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/insertOthersPay")
    Observable<ResponseBody> insertOthersPay(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/moreSupply")
    Observable<ResponseBody> moreSupply(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/tradeQuery")
    Observable<ResponseBody> tradeQuery(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/updateCustomer")
    Observable<ResponseBody> updateCustomer(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCustomerInfo")
    Observable<ResponseBody> getCustomerInfo(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCustomerAllOrderList")
    Observable<ResponseBody> getCustomerAllOrderList(@FieldMap HashMap<String, String> map);

    /**
     * Every path repeats the /qqjfapi prefix in its own annotation, so moving the API under
     * another prefix means editing all of them.
     */
    @FormUrlEncoded
    @POST("/qqjfapi/getOpenOrderListV2")
    Observable<ResponseBody> getOpenOrderListV2(@FieldMap HashMap<String, String> map);
}
