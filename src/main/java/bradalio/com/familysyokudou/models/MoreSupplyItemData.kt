/*
 * Plain mutable holder for one meal entry, with non-null defaults and no change notification.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep

@Keep
class MoreSupplyItemData {
    var viewType: Int = 0
    var time: String = ""
    var sellPrice = 0f
    var memberPrice = 0f
    var mealId = 0
    var mealImg = ""
    var mealName = ""
    var detailUrl = ""
}
