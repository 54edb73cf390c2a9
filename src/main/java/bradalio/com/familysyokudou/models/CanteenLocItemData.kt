/*
 * Describes one canteen location entry for a data-bound list. The id, name, address, coordinates
 * and distance are observable, and each setter stores the value before notifying its binding id.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep
import androidx.databinding.BaseObservable

@Keep
class CanteenLocItemData : BaseObservable() {

    var detail_loc: String = ""
        set(detail_loc) {
            field = detail_loc
            notifyPropertyChanged(13)
        }
    var canteenId = 0
        set(canteenId) {
            field = canteenId
            notifyPropertyChanged(1)
        }
    var canteenName: String? = null
        set(canteenName) {
            field = canteenName
            notifyPropertyChanged(36)
        }
    var canteenLat: String? = null
        set(canteenLat) {
            field = canteenLat
            notifyPropertyChanged(12)
        }
    var canteenLng: String? = null
        set(canteenLng) {
            field = canteenLng
            notifyPropertyChanged(22)
        }
    var distance: String? = null
        set(distance) {
            field = distance
            notifyPropertyChanged(37)
        }
    /**
     * isSelected has no notifying setter, so views bound to it update only when rebound.
     */
    var isSelected: Boolean = false
}
