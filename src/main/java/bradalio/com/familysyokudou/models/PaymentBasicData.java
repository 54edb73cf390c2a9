/*
 * Carries the figures for a payment step (limit, quantity, unit price, total text, pay method, pay
 * type, an id, another balance and a meal name). It is both an observable for data binding and a
 * Parcelable for passing between components. Only setPayMethod, setTotal and setQuantity notify
 * bound views, while the other setters and the public fields change without notification.
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package bradalio.com.familysyokudou.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.databinding.BaseObservable;

@Keep
public class PaymentBasicData extends BaseObservable implements Parcelable {
    private int max;
    private String payMethod;
    private float price;
    /**
     * total is a String while price is a float and quantity an int, and no method derives total
     * from them, so a caller that changes quantity or price must also set total.
     */
    private String total;
    private int quantity;
    /**
     * setId is a public field with no accessor, not a setter method; callers assign it directly,
     * and views are not notified.
     */
    public String setId;
    public int payType;
    private float otherBalance;
    private String mealName;

    public PaymentBasicData() {
    }

    protected PaymentBasicData(Parcel in) {
        // Reads max, quantity, payMethod, price, total, payType, setId, otherBalance and mealName
        // in exactly the order writeToParcel writes them. Adding a field to one list but not the
        // other misaligns every value after it.
        this.max = in.readInt();
        this.quantity = in.readInt();
        this.payMethod = in.readString();
        this.price = in.readFloat();
        this.total = in.readString();
        this.payType = in.readInt();
        this.setId = in.readString();
        this.otherBalance = in.readFloat();
        this.mealName = in.readString();
    }

    public static final Creator<PaymentBasicData> CREATOR = new Creator<PaymentBasicData>() {
        @Override
        public PaymentBasicData createFromParcel(Parcel source) {
            return new PaymentBasicData(source);
        }

        @Override
        public PaymentBasicData[] newArray(int size) {
            return new PaymentBasicData[size];
        }
    };

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // No notification here, so a view bound to max keeps the old value until it is rebound.
        this.max = max;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
        notifyPropertyChanged(17);
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
        notifyPropertyChanged(43);
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        notifyPropertyChanged(50);
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.max);
        dest.writeInt(this.quantity);
        dest.writeString(this.payMethod);
        dest.writeFloat(this.price);
        dest.writeString(this.total);
        dest.writeInt(this.payType);
        dest.writeString(this.setId);
        dest.writeFloat(this.otherBalance);
        dest.writeString(this.mealName);
    }

    /**
     * A literal copy of this class's fully qualified name, so moving or renaming the class leaves
     * this string unchanged.
     */
    public static final String NAME = "bradalio.com.familysyokudou.models.PaymentBasicData";

    public float getOtherBalance() {
        return otherBalance;
    }

    /**
     * Like setPrice and setMealName, this stores the value without notifying bound views.
     */
    public void setOtherBalance(float otherBalance) {
        this.otherBalance = otherBalance;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }
}
