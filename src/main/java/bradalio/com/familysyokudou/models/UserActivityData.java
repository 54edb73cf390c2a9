/*
 * Holds a user's avatar image, id, display name, level, member points and cash, all as strings. It
 * is both an observable for data binding and a Parcelable. Every setter except setId notifies
 * bound views with a literal integer id. writeToParcel and the Parcel constructor both use the
 * order id, img, displayName, lv, memPoint, cash, which differs from the field declaration order,
 * so the two lists must change together.
 */
package bradalio.com.familysyokudou.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.databinding.BaseObservable;

@SuppressWarnings("unused")
@Keep
public class UserActivityData extends BaseObservable implements Parcelable {
    private String img;
    private String id;
    private String displayName;
    private String lv;
    private String memPoint;
    /**
     * Cash and points are kept as text, so this class does no arithmetic, formatting or range
     * checks on them.
     */
    private String cash;


    public String getCash() {
        return cash;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLv() {
        return lv;
    }

    public String getMemPoint() {

        return memPoint;
    }

    public void setCash(String cash) {
        this.cash = cash;
        notifyPropertyChanged(20);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        notifyPropertyChanged(40);
    }

    public void setImg(String img) {
        this.img = img;
        notifyPropertyChanged(35);
    }

    public void setLv(String lv) {
        this.lv = lv;
        notifyPropertyChanged(9);
    }

    public void setMemPoint(String memPoint) {
        this.memPoint = memPoint;
        notifyPropertyChanged(55);
    }

    /**
     * Unlike the other setters, this one does not notify, so a view bound to id stays stale until
     * it is rebound.
     */
    public void setId(String id) {
        this.id = id;
    }

    public UserActivityData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first although it is declared second, and the constructor below also reads
        // it first; a read in declaration order would swap id and img.
        dest.writeString(this.id);
        dest.writeString(this.img);
        dest.writeString(this.displayName);
        dest.writeString(this.lv);
        dest.writeString(this.memPoint);
        dest.writeString(this.cash);
    }

    protected UserActivityData(Parcel in) {
        this.id = in.readString();
        this.img = in.readString();
        this.displayName = in.readString();
        this.lv = in.readString();
        this.memPoint = in.readString();
        this.cash = in.readString();
    }

    public static final Creator<UserActivityData> CREATOR = new Creator<UserActivityData>() {
        @Override
        public UserActivityData createFromParcel(Parcel source) {
            // CREATOR hands the Parcel to the protected constructor, which reads the six strings
            // in the order they were written.
            return new UserActivityData(source);
        }

        @Override
        public UserActivityData[] newArray(int size) {
            return new UserActivityData[size];
        }
    };

    /**
     * A literal copy of the fully qualified class name, so a move or rename of the class does not
     * update it.
     */
    public static final String NAME = "bradalio.com.familysyokudou.models.UserActivityData";
}
