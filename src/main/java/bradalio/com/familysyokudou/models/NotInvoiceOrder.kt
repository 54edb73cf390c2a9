package bradalio.com.familysyokudou.models

import androidx.annotation.Keep

/**
 * An order not yet invoiced (getOpenOrderListV2); invoiceOrderType 1 = recharge, 2 = meal order.
 */
@Keep
class NotInvoiceOrder {
    var isSelected = false
    var orderId: String? = null
    var consumptionPrice = 0.0
    var createTime: String? = null
    var invoiceOrderType = 0
}
