/*
 * Abstract binding base for the payment sheet. It keeps final references to eleven views (a
 * checkbox, text views, buttons, the root layout and a divider) and three bindable variables:
 * payment data, a PaymentPresenter and the PaymentActivity. Subclasses implement the three
 * setters, and these must store into the protected fields because the getters read those fields
 * back.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.activity.PaymentActivity;
import bradalio.com.familysyokudou.models.PaymentBasicData;
import bradalio.com.familysyokudou.buy.PaymentPresenter;

public abstract class PaymentBaseBinding extends ViewDataBinding {
    /**
     * Each of these three variables stays null until a subclass setter stores a value.
     */
    protected PaymentBasicData paymentData;
    protected PaymentPresenter presenter;
    protected PaymentActivity activity;
    public final CheckBox cbBuyProtocol;
    public final TextView tvDineWay;
    public final LinearLayout llRoot;
    public final Button btnPay;
    public final Button btnCancel;
    public final TextView tvQuantity;
    public final Button btnConfirm;
    public final TextView tvTotal;
    public final TextView tvPayMethod;
    public final TextView tvProtocol;
    public final View divider;

    protected PaymentBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CheckBox cbBuyProtocol, TextView tvDineWay,
                                 LinearLayout llRoot, Button btnPay, Button btnCancel, TextView tvQuantity,
                                 Button btnConfirm, TextView tvTotal, TextView tvPayMethod, TextView tvProtocol,
                                 View divider) {
        // The field count passed here sizes the observed-object table that subclasses register
        // into.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbBuyProtocol = cbBuyProtocol;
        this.tvDineWay = tvDineWay;
        this.llRoot = llRoot;
        this.btnPay = btnPay;
        this.btnCancel = btnCancel;
        this.tvQuantity = tvQuantity;
        this.btnConfirm = btnConfirm;
        this.tvTotal = tvTotal;
        this.tvPayMethod = tvPayMethod;
        this.tvProtocol = tvProtocol;
        this.divider = divider;
    }

    public abstract void setActivity(PaymentActivity activity);

    /**
     * Returns the activity a subclass last stored, or null.
     */
    public PaymentActivity getActivity() {
        return activity;
    }

    public abstract void setPresenter(PaymentPresenter presenter);

    public PaymentPresenter getPresenter() {
        return presenter;
    }

    public abstract void setPaymentData(PaymentBasicData paymentData);

    public PaymentBasicData getPaymentData() {
        return paymentData;
    }
}
