/*
 * Holds one consumption record: order id and status, meal and count, price, payment channel,
 * creation time, and the canteen's id, name, address and coordinates. It has no change
 * notification, so replacing a value after a view is bound does not refresh that view. Each field
 * is read and written only through its paired getter and setter, which store values with no checks
 * or conversion.
 */
package bradalio.com.familysyokudou.models;

import androidx.annotation.Keep;

@Keep
public class ConsumpListItemData {
    private int mealNums;
    private int mealId;
    /**
     * canteenId is a String while mealId and customerId are ints, so the ids cannot be compared or
     * swapped without converting them.
     */
    private String canteenId;
    private String canteenName;
    private String mealName;
    private String payChannelName;
    private String orderId;
    private String statuName;
    private String createTime;
    private String canteenAddress;
    /**
     * The coordinates are kept as strings, like the address; a caller that needs numbers must
     * parse them, and parsing throws on null or empty text.
     */
    private String canteenLat;
    private String canteenLng;
    private int customerId;
    /**
     * statu and statuName are set separately, and nothing here keeps the numeric code and its
     * display name in agreement.
     */
    private int statu;
    private String payChannelEn;
    /**
     * payChannelId, payChannelName and payChannelEn are three independent values that this class
     * does not keep in sync.
     */
    private int payChannelId;
    /**
     * Primitive fields default to 0 or 0.0 and object fields to null, so a getter returns null
     * until its setter has been called.
     */
    private double price;

    public String getCanteenAddress() {
        return canteenAddress;
    }

    public void setCanteenAddress(String canteenAddress) {
        this.canteenAddress = canteenAddress;
    }

    public String getCanteenId() {
        return canteenId;
    }

    public void setCanteenId(String canteenId) {
        this.canteenId = canteenId;
    }

    public int getMealNums() {
        return mealNums;
    }

    public void setMealNums(int mealNums) {
        this.mealNums = mealNums;
    }

    public int getMealId() {
        return mealId;
    }

    public void setMealId(int mealId) {
        this.mealId = mealId;
    }

    public String getCanteenName() {
        return canteenName;
    }

    public void setCanteenName(String canteenName) {
        this.canteenName = canteenName;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatuName() {
        return statuName;
    }

    public void setStatuName(String statuName) {
        this.statuName = statuName;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getPayChannelEn() {
        return payChannelEn;
    }

    public void setPayChannelEn(String payChannelEn) {
        this.payChannelEn = payChannelEn;
    }

    public String getCanteenLat() {
        return canteenLat;
    }

    public void setCanteenLat(String canteenLat) {
        this.canteenLat = canteenLat;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }

    public String getCanteenLng() {
        return canteenLng;
    }

    public void setCanteenLng(String canteenLng) {
        this.canteenLng = canteenLng;
    }
}
