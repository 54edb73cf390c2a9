package bradalio.com.familysyokudou.utils.api;

import b.a.h;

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
    @FormUrlEncoded
    @POST("/qqjfapi/openInvoiceV2")
    h<ResponseBody> openInvoiceV2(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getInvoiceList")
    h<ResponseBody> getInvoiceList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getInvoiceDetail")
    h<ResponseBody> getInvoiceDetail(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getInvoiceOrderList")
    h<ResponseBody> getInvoiceOrderList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/sendRetrievePasswordSms")
    h<ResponseBody> sendRetrievePasswordSms(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/resetPassword")
    h<ResponseBody> resetPassword(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/relieveTaPay")
    h<ResponseBody> relieveTaPay(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/orderRefund")
    h<ResponseBody> orderRefund(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/setCustomerToken")
    h<ResponseBody> setCustomerToken(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getAndroidClient")
    h<ResponseBody> getAndroidClient(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getAgreementList")
    h<ResponseBody> getAgreementList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/sendSms")
    h<ResponseBody> sendSms(@FieldMap HashMap<String, String> map);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String fileUrl,
                                  @Part("body") RequestBody descbody,
                                  @Part MultipartBody.Part part
    );

    @FormUrlEncoded
    @POST("/qqjfapi/registCustomer")
    h<ResponseBody> registCustomer(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/appLogin")
    h<ResponseBody> appLogin(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCanteenList")
    h<ResponseBody> getCanteenList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getFirstPage")
    h<ResponseBody> getFirstPage(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/purchasePage")
    h<ResponseBody> purchasePage(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/payment")
    h<ResponseBody> payment(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/paymentCompletion")
    h<ResponseBody> paymentCompletion(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/rechargeCompletion")
    h<ResponseBody> rechargeCompletion(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getPaymentOrderList")
    h<ResponseBody> getPaymentOrderList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getSeasoningAndFood")
    h<ResponseBody> getSeasoningAndFood(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCustomerBalance")
    h<ResponseBody> getCustomerBalance(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getOrderDetail")
    h<ResponseBody> getOrderDetail(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/appLogout")
    h<ResponseBody> appLogout(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getRechargePage")
    h<ResponseBody> getRechargePage(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getReChargeList")
    h<ResponseBody> getReChargeList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/reCharge")
    h<ResponseBody> reCharge(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getOthersPayList")
    h<ResponseBody> getOthersPayList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/relieveOthersPay")
    h<ResponseBody> relieveOthersPay(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/insertOthersPay")
    h<ResponseBody> insertOthersPay(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/moreSupply")
    h<ResponseBody> moreSupply(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/tradeQuery")
    h<ResponseBody> tradeQuery(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/updateCustomer")
    h<ResponseBody> updateCustomer(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCustomerInfo")
    h<ResponseBody> getCustomerInfo(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getCustomerAllOrderList")
    h<ResponseBody> getCustomerAllOrderList(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("/qqjfapi/getOpenOrderListV2")
    h<ResponseBody> getOpenOrderListV2(@FieldMap HashMap<String, String> map);
}
