/*
 * Holds the values shown by one list entry, with viewType choosing its layout. Each @Bindable
 * property's setter stores the value first and then notifies data binding, so bound views re-read
 * the getter and see the new value. Properties without @Bindable, such as viewType, sort,
 * mealNums, typeFlag and aboutUs, have plain setters, so changing them after binding refreshes no
 * view.
 */
package bradalio.com.familysyokudou.models

import androidx.annotation.Keep
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.alibaba.fastjson.JSONArray

// The numbers passed to notifyPropertyChanged are data binding property ids
@Keep
class MainRvItemData : BaseObservable() {
    var viewType = 0

    var businessId: String? = ""

    @get:Bindable
    var img: String? = ""
        set(img) {
            field = img
            notifyPropertyChanged(35)
        }

    var sort: Int = 0

    @get:Bindable
    var bannerText: String? = ""
        set(bannerText) {
            field = bannerText
            notifyPropertyChanged(58)
        }

    @get:Bindable
    var bannerTipText: String? = ""
        set(bannerTipText) {
            field = bannerTipText
            notifyPropertyChanged(6)
        }

    @get:Bindable
    var dateStr: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(25)
        }

    @get:Bindable
    var timeStr: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(8)
        }

    @get:Bindable
    var bannerTextColor = "#808080"
        set(bannerTextColor) {
            field = bannerTextColor
            notifyPropertyChanged(41)
        }

    @get:Bindable
    var sellPrice: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(7)
        }

    @get:Bindable
    var title: String? = ""
        set(title) {
            field = title
            notifyPropertyChanged(42)
        }

    var mealNums = 0

    @get:Bindable
    var rightBtnTitle: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(49)
        }

    @get:Bindable
    var bottomTip: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(19)
        }

    @get:Bindable
    var detailUrl: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(31)
        }

    var typeFlag = 0

    /**
     * A fastjson array that stays null until assigned; toString concatenates it as is, so an unset
     * value prints as null.
     */
    var aboutUs: JSONArray? = null
    override fun toString(): String {
        // Lists only some properties: sort, dateStr, timeStr, mealNums, typeFlag and detailUrl are
        // left out. Each '\''.toString() closes the quote opened before a string value.
        return "MainRvItemData{" +
                "viewType=" + viewType +
                ", aboutUs=" + aboutUs +
                ", businessId='" + businessId + '\''.toString() +
                ", img='" + img + '\''.toString() +
                ", bannerText='" + bannerText + '\''.toString() +
                ", bannerTipText='" + bannerTipText + '\''.toString() +
                ", bannerTextColor='" + bannerTextColor + '\''.toString() +
                ", sellPrice='" + sellPrice + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", rightBtnTitle='" + rightBtnTitle + '\''.toString() +
                ", bottomTip='" + bottomTip + '\''.toString() +
                '}'.toString()
    }
}
