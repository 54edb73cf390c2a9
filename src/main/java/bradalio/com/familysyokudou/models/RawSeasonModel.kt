/*
 * Plain holder for one seasoning entry; strings are nullable but start empty.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep

@Keep
class RawSeasonModel {
    var seasoningId = 0
    var seasoningImg: String? = ""
    var seasoningName: String? = ""
    var seasoningDesc: String? = ""

}
