/*
 * Observable row model for an order: canteen, meal, count, price, payment channel, creation and
 * completion times, status, a short code and a countdown. The setters for canteen, time, meal,
 * count, channel, price, countdown tip and onlyShowFirst notify bound views. setStatu, setSecond,
 * setStatuName, setCompleteTime, setShortCode and the public fields change without notification.
 * The countdown text and the seconds value are stored separately, so changing second alone never
 * changes what a bound view shows.
 */
package bradalio.com.familysyokudou.models;

import androidx.annotation.Keep;
import androidx.databinding.BaseObservable;

@Keep
public class UsableOrderItemData extends BaseObservable {
    private String canteenName;
    private String createTime;
    private String mealName;
    /**
     * mealNums is a String here, unlike the int count in ConsumpListItemData, so a number must be
     * converted to text before it is set.
     */
    private String mealNums;
    private String payChannelName;
    private float price;
    private String countdownTip;
    /**
     * A long defaulting to 0; it is only stored and returned, and no method here counts it down or
     * formats it into countdownTip.
     */
    private long second;
    private String shortCode;
    /**
     * Starts false, and only setOnlyShowFirst changes it.
     */
    private boolean onlyShowFirst = false;
    private int statu;
    private String statuName;
    private String completeTime;
    /**
     * These public fields are assigned directly by callers with no notification, so a bound view
     * does not see later changes to them.
     */
    public String info;
    public String orderId;
    public String canteenAddress;
    public String canteenLat;
    public String canteenLng;
    /**
     * The class never reads or updates index; it holds whatever value a caller last assigned.
     */
    public int index;//position

    public String getCanteenName() {
        return canteenName;
    }

    public void setCanteenName(String canteenName) {
        this.canteenName = canteenName;
        notifyPropertyChanged(36);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
        notifyPropertyChanged(57);
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
        notifyPropertyChanged(32);
    }

    public String getMealNums() {
        return mealNums;
    }

    public void setMealNums(String mealNums) {
        this.mealNums = mealNums;
        notifyPropertyChanged(34);
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public void setPayChannelName(String payChannelName) {
        this.payChannelName = payChannelName;
        // The id the order bindings watch for payChannelName, as OrderListData.setPayChannelName.
        notifyPropertyChanged(2);
    }

    public boolean isOnlyShowFirst() {
        return onlyShowFirst;
    }

    public void setOnlyShowFirst(boolean onlyShowFirst) {
        this.onlyShowFirst = onlyShowFirst;
        notifyPropertyChanged(16);
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
        notifyPropertyChanged(15);
    }

    public String getCountdownTip() {
        return countdownTip;
    }

    public void setCountdownTip(String countdownTip) {
        this.countdownTip = countdownTip;
        notifyPropertyChanged(47);
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        // No notification, so views bound to statu are not refreshed by this call.
        this.statu = statu;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        // Changing the seconds does not touch countdownTip; the caller must also call
        // setCountdownTip for the displayed text to change.
        this.second = second;
    }

    public String getStatuName() {
        return statuName;
    }

    public void setStatuName(String statuName) {
        this.statuName = statuName;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }
}
