/*
 * Holds one order's display values for data binding. Each bindable setter assigns the field before
 * notifying, so bound views read the new value. second, completeTime and statu are plain
 * properties that notify nothing.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

// The numbers passed to notifyPropertyChanged are data binding property ids
@Keep
class OrderListData : BaseObservable() {

    @get:Bindable var price = 0.0
          set(value) {
              field = value
              notifyPropertyChanged(15)
          }

    var second = 0

    var completeTime = ""

    /**
     * A numeric code kept beside the text statuName; neither setter updates the other.
     */
    var statu = 0

    @get:Bindable var canteenName = ""
          set(value) {
              field = value
              notifyPropertyChanged(36)
          }

    @get:Bindable var orderId = ""
        set(value) {
            field = value
            notifyPropertyChanged(5)
        }

    @get:Bindable var createTime = ""
        set(value) {
            field = value
            notifyPropertyChanged(57)
        }

    @get:Bindable var diningType = ""
        set(value) {
            field = value
            notifyPropertyChanged(54)
        }

    @get:Bindable var statuName = ""
        set(value) {
            field = value
            notifyPropertyChanged(39)
        }

    @get:Bindable var mealName = ""
        set(value) {
            field = value
            notifyPropertyChanged(32)
        }

    @get:Bindable var payChannelName = ""
        set(value) {
            field = value
            notifyPropertyChanged(2)
        }

    /**
     * Held as text, unlike the Int mealNums in MainRvItemData, so callers format the count before
     * assigning it.
     */
    @get:Bindable var mealNums = ""
        set(value) {
            field = value
            notifyPropertyChanged(34)
        }
}
