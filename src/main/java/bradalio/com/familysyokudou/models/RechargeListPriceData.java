/*
 * Observable entry in a list of recharge options: an id, a whole-number amount, a description, a
 * bonus amount and a selected flag. Every setter stores its value and then notifies bound views
 * with its own literal integer id.
 */
package bradalio.com.familysyokudou.models;

import androidx.annotation.Keep;
import androidx.databinding.BaseObservable;

@Keep
public class RechargeListPriceData extends BaseObservable {

    // 充值金额对应的id
    private int rechargeId;

    // 充值金额
    private int rechargeAmount;

    // 副文本
    private String rechargeDesc;

    // 赠送金额
    private double rechargeGive;

    // 表示该项是否选中
    private boolean selected;


    public int getRechargeId() {
        return rechargeId;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeDesc() {
        return rechargeDesc;
    }

    public double getRechargeGive() {
        return rechargeGive;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRechargeId(int rechargeId) {
        this.rechargeId = rechargeId;
        notifyPropertyChanged(56);
    }

    /**
     * The amount is an int, so fractional amounts cannot be stored here, while the bonus beside it
     * is a double.
     */
    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
        notifyPropertyChanged(29);
    }

    public void setRechargeDesc(String rechargeDesc) {
        this.rechargeDesc = rechargeDesc;
        notifyPropertyChanged(10);
    }

    public void setRechargeGive(double rechargeGive) {
        this.rechargeGive = rechargeGive;
        notifyPropertyChanged(11);
    }

    /**
     * Setting this flag on one entry leaves every other entry unchanged, so a list that allows a
     * single choice must clear the previous entry's flag itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(21);
    }
}
