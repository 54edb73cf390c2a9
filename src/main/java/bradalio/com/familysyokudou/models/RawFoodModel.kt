/*
 * Plain holder for one food entry; strings are nullable but start empty.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep

@Keep
class RawFoodModel {

    var foodId = 0
    var foodName: String? = ""
    var foodImg: String? = ""
    var foodDesc: String? = ""
    var detailUrl: String? = ""
}
