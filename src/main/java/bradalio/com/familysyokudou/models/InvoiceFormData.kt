/*
 * Plain holder for the invoice form's fields; invoiceAmount defaults to an empty string while
 * every other field starts null.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep

@Keep
class InvoiceFormData {
    var invoiceTitle: String? = null
    var invoiceNsrsbh: String? = null
    var invoiceContent: String? = null
    var invoiceAmount: String = ""
    var invoiceContacts: String? = null
    var invoicePhone: String? = null
    var invoiceEmail: String? = null
    var invoiceOrders: String? = null

}
