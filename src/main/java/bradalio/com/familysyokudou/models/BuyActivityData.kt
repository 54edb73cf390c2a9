/*
 * Carries an item's id, name, image, prices and limits between screens. It is observable for data
 * binding and Parcelable for passing through Intents. Each observable setter stores the value
 * first and then notifies its binding id. The Parcel constructor goes through those same setters,
 * so it fires notifications too.
 */
package bradalio.com.familysyokudou.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.BaseObservable

@Keep
class BuyActivityData() : BaseObservable(), Parcelable {

    var someId: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(23)
        }
    var displayName: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(40)
        }
    var imageUrl: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(45)
        }

    var price: String? = ""
        set(value) {
            field = value
            notifyPropertyChanged(15)
        }
    var sellPrice = 0f
        set(value) {
            field = value
            notifyPropertyChanged(7)
        }
    var memberPrice = 0f
        set(value) {
            field = value
            notifyPropertyChanged(51)
        }
    /**
     * othersBalance, max and realPrice have plain setters, so changing them sends no binding
     * notification.
     */
    var othersBalance = 0f
    var max = 0
    var realPrice = 0f

    /**
     * Fields must be read in the same order writeToParcel writes them; max and realPrice are not
     * in the parcel, so a copy rebuilt here has both at 0.
     */
    protected constructor(parcel: Parcel) : this() {
        someId = parcel.readString()
        displayName = parcel.readString()
        imageUrl = parcel.readString()
        price = parcel.readString()
        sellPrice = parcel.readFloat()
        memberPrice = parcel.readFloat()
        othersBalance = parcel.readFloat()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(someId)
            writeString(displayName)
            writeString(imageUrl)
            writeString(price)
            writeFloat(sellPrice)
            writeFloat(memberPrice)
            writeFloat(othersBalance)
        }
    }

    companion object CREATOR : Parcelable.Creator<BuyActivityData> {
        private val NAME = BuyActivityData::class.java.name
        override fun createFromParcel(parcel: Parcel): BuyActivityData {
            return BuyActivityData(parcel)
        }

        override fun newArray(size: Int): Array<BuyActivityData?> {
            return arrayOfNulls(size)
        }
    }


}
