/*
 * Holds one row of three observable strings for data binding; each setter passes its numeric
 * binding id to notifyPropertyChanged so bound views redraw.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep
import androidx.databinding.BaseObservable

@Keep
class BalanceListItemData : BaseObservable() {
    var price: String? = null
        set(price) {
            notifyPropertyChanged(15)
            field = price
        }
    var createTime: String? = null
        set(createTime) {
            notifyPropertyChanged(57)
            field = createTime
        }
    var recordType: String? = null
        set(recordType) {
            notifyPropertyChanged(52)
            field = recordType
        }

}
