package bradalio.com.familysyokudou.models

import androidx.annotation.Keep

/**
 * One issued invoice (getInvoiceDetail); an empty invoiceCode means it is not issued yet.
 */
@Keep
class InvoiceData {
    var invoiceCode: String? = null
    var invoiceNum: String? = null
    var invoiceAmount = 0.0
    var invoiceDate: String? = null
    var checkCode: String? = null
    var invoiceOrders: String? = null
    var invoiceUrl: String? = null
}
