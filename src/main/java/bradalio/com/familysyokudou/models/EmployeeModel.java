/*
 * Carries one employee's id, image, name and type name, and implements Parcelable so it can be
 * placed in a Bundle or Intent. writeToParcel writes the four fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package bradalio.com.familysyokudou.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class EmployeeModel implements Parcelable {
    private int  employeeId;
    private String employeeImg;
    private String employeeName;
    private String employeeTypeName;

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeImg() {
        return employeeImg;
    }

    public void setEmployeeImg(String employeeImg) {
        this.employeeImg = employeeImg;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeTypeName() {
        return employeeTypeName;
    }

    public void setEmployeeTypeName(String employeeTypeName) {
        this.employeeTypeName = employeeTypeName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is the int id, then image, name and type name. The Parcel constructor must
        // read in exactly this sequence, because a Parcel holds no field names and any mismatch
        // shifts values into the wrong fields.
        dest.writeInt(this.employeeId);
        dest.writeString(this.employeeImg);
        dest.writeString(this.employeeName);
        dest.writeString(this.employeeTypeName);
    }

    /**
     * The public no-arg constructor lets callers build an empty instance and fill it through the
     * setters; Parcelable needs only the constructor below.
     */
    public EmployeeModel() {
    }

    protected EmployeeModel(Parcel in) {
        this.employeeId = in.readInt();
        this.employeeImg = in.readString();
        this.employeeName = in.readString();
        this.employeeTypeName = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances. newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<EmployeeModel> CREATOR = new Parcelable.Creator<EmployeeModel>() {
        @Override
        public EmployeeModel createFromParcel(Parcel source) {
            return new EmployeeModel(source);
        }

        @Override
        public EmployeeModel[] newArray(int size) {
            return new EmployeeModel[size];
        }
    };
}
