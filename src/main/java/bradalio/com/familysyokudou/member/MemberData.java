/*
 * Holds a member's profile and balance as an observable object for data binding. Every field
 * starts as an empty string, zero or 0.0 rather than null, and each setter stores its value and
 * then calls notifyPropertyChanged with a fixed integer id so that bound views refresh.
 */
package bradalio.com.familysyokudou.member;

import androidx.annotation.Keep;
import androidx.databinding.BaseObservable;

@Keep
public class MemberData extends BaseObservable {

    /**
     * These defaults let a new instance be bound before any setter runs without showing null text,
     * but every setter still accepts and stores null.
     */
    private String headimg = "";  //头像URL
    private String phone = "";
    private int estateId = 0;
    private String estateName = "";
    private int level = 0;
    private String sex = "";
    private int customerId = 0;
    private String customerName = "";
    /**
     * This is a boxed Double, unlike the primitive ints, so setBalance(null) is accepted and
     * getBalance then returns null; unboxing that result throws a NullPointerException.
     */
    private Double balance = 0.0;

    public String getHeadimg() {
        return headimg;
    }

    public String getPhone() {
        return phone;
    }

    public int getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public int getLevel() {
        return level;
    }

    public String getSex() {
        return sex;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Double getBalance() {
        return balance;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
        // The id is a literal integer, not a named constant, so a listener only sees this change
        // when it listens for this exact number.
        notifyPropertyChanged(4);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        notifyPropertyChanged(30);
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
        notifyPropertyChanged(38);
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
        notifyPropertyChanged(44);
    }

    public void setLevel(int level) {
        this.level = level;
        notifyPropertyChanged(26);
    }

    public void setSex(String sex) {
        this.sex = sex;
        notifyPropertyChanged(53);
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
        notifyPropertyChanged(46);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
        notifyPropertyChanged(27);
    }

    public void setBalance(Double balance) {
        this.balance = balance;
        notifyPropertyChanged(14);
    }
}
