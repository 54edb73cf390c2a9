package bradalio.com.ttapaylib.ali

/**
 * 支付宝支付结果：resultStatus 为 "9000" 时支付成功
 */
class AliPayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
}
