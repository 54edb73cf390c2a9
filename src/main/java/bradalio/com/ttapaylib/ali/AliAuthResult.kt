package bradalio.com.ttapaylib.ali

/**
 * 支付宝授权结果：result 形如 "success=true&result_code=200&auth_code=xxx"，removeBrackets 时去掉值两边的引号和括号
 */
class AliAuthResult(rawResult: Map<String, String>, removeBrackets: Boolean) {
    val resultStatus: String? = rawResult["resultStatus"]
    private val fields = (rawResult["result"] ?: "").split("&").associate {
        it.substringBefore("=") to it.substringAfter("=").let { v -> if (removeBrackets) v.trim('"', '{', '}') else v }
    }
    val resultCode: String? = fields["result_code"]
    val authCode: String? = fields["auth_code"]
}
