/*
 * Binds the payment sheet to PaymentBasicData, a PaymentPresenter and a PaymentActivity. It shows
 * quantity, total and pay method as text, wires three buttons to presenter actions, and wires the
 * divider to the activity's close action. The three setters, and property changes of the observed
 * payment data, set dirty bits. executeBindings takes the bits under the lock and recomputes only
 * the views and listeners whose mask matches. The bits are 0x1 payment data, 0x2 presenter, 0x4
 * activity, 0x8, 0x10 and 0x20 single payment-data properties, and 0x40 the invalidate-all bit
 * present in every mask.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.activity.PaymentActivity;
import bradalio.com.familysyokudou.models.PaymentBasicData;
import bradalio.com.familysyokudou.buy.PaymentPresenter;

import xyz.bradalio.ququjiafan.R;

public class PaymentBinding extends PaymentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots for the three views found by id; slots 0 to 7 hold the views this class writes and
     * clears tags on.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dine_way, 8);
        sViewsWithIds.put(R.id.cb_buy_protocol, 9);
        sViewsWithIds.put(R.id.tv_protocol, 10);
    }

    // listeners
    private DecreaseClickListener mDecreaseClickListener;
    /**
     * Like the decrease listener above, each of these is created on first use in executeBindings
     * and reused afterwards, with only its target rebound.
     */
    private IncreaseClickListener mIncreaseClickListener;
    private CloseClickListener mCloseClickListener;
    private ConfirmClickListener mConfirmClickListener;
    /**
     * -1 marks all bits until the constructor's invalidateAll sets only 0x40.
     */
    private long mDirtyFlags = -1L;

    public PaymentBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root at 0, the other written views at 1 to 7, and the three ids at 8
        // to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed-field slot is reserved for the payment data, which setPaymentData registers
        // as local field 0. Presenter and activity are stored but not observed.
        super(bindingComponent, root, 1
                , (CheckBox) bindings[9], (TextView) bindings[8], (LinearLayout) bindings[0], (Button) bindings[4],
                (Button) bindings[2], (TextView) bindings[3], (Button) bindings[7], (TextView) bindings[6],
                (TextView) bindings[5], (TextView) bindings[10],  (View) bindings[1]);
        // Clears the tags on slots 0 to 7, the views this class writes text or listeners into.
        this.llRoot.setTag(null);
        this.btnPay.setTag(null);
        this.btnCancel.setTag(null);
        this.tvQuantity.setTag(null);
        this.btnConfirm.setTag(null);
        this.tvTotal.setTag(null);
        this.tvPayMethod.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask, so the first pass sets every text and every listener.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 24, 61 and 28 select the presenter, payment data and activity. An unknown id returns
        // false, and an object of the wrong type makes the cast throw.
        if (variableId == 24) {
            setPresenter((PaymentPresenter) variable);
        } else if (variableId == 61) {
            setPaymentData((PaymentBasicData) variable);
        } else if (variableId == 28) {
            setActivity((PaymentActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(PaymentPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 0x2 is only in mask 0x42, so a new presenter rewires the three buttons and
            // leaves the text alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setPaymentData(PaymentBasicData PaymentData) {
        // Observing the data makes its property changes come back through onFieldChange; the
        // previous data is dropped from slot 0 in the same call.
        updateRegistration(0, PaymentData);
        this.paymentData = PaymentData;
        synchronized (this) {
            // 0x1 is in masks 0x49, 0x51 and 0x61, so new data rewrites all three text views but
            // no listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setActivity(PaymentActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            // 0x4 is only in mask 0x44, which covers just the divider's close listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the payment data, is observed; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangePaymentData((PaymentBasicData) object, fieldId);
        }
        return false;
    }

    // marks the bindings that depend on the changed property of the payment data as dirty
    private boolean onChangePaymentData(PaymentBasicData PaymentData, int fieldId) {
        // Property 0 means the whole object changed and maps to 0x1. As the masks in
        // executeBindings show, ids 50, 17 and 43 map to 0x8 (quantity), 0x10 (pay method) and
        // 0x20 (total).
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 50) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Any other property id returns false, so no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping the bits under the lock keeps any bit set during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IncreaseClickListener increaseListener = null;
        PaymentBasicData PaymentData = this.paymentData;
        DecreaseClickListener decreaseListener = null;
        int quantityPaymentData = 0;
        PaymentPresenter Presenter = this.presenter;
        String stringValueOfQuantityPaymentData = "";
        PaymentActivity Activity = this.activity;
        String converterQuantityToContent = "";
        CloseClickListener closeListener = null;
        ConfirmClickListener confirmListener = null;
        String PaymentDataTotal = null;
        String PaymentDataPayMethod = null;

        // With a null presenter this block is skipped and all three listeners stay null, so the
        // buttons lose their click handlers when they are wired below.
        if (((dirtyFlags & 0x42L) != 0) && (Presenter != null)) {


            // read Presenter::decreaseQuantity

            DecreaseClickListener decreaseClickListener
                    = this.mDecreaseClickListener;
            if (mDecreaseClickListener == null) {
                decreaseClickListener = new DecreaseClickListener();
                this.mDecreaseClickListener = decreaseClickListener;
            }
            // bindPresenter returns the listener itself here, because Presenter is non-null inside
            // this block.
            decreaseListener = decreaseClickListener
                    .bindPresenter(Presenter);

            // read Presenter::increaseQuantity

            IncreaseClickListener increaseClickListener = this.mIncreaseClickListener;
            if (mIncreaseClickListener == null) {
                increaseClickListener = new IncreaseClickListener();
                this.mIncreaseClickListener = increaseClickListener;
            }
            // This listener calls increaseQuantity and is bound to btnPay below;
            // DecreaseClickListener calls decreaseQuantity and is bound to btnCancel.
            increaseListener = increaseClickListener
                    .bindPresenter(Presenter);

            // read Presenter::confirmPayment

            ConfirmClickListener confirmClickListener
                    = this.mConfirmClickListener;
            if (mConfirmClickListener == null) {
                confirmClickListener = new ConfirmClickListener();
                this.mConfirmClickListener = confirmClickListener;
            }
            confirmListener = confirmClickListener
                    .bindPresenter(Presenter);
        }
        // 0x79 joins the invalidate-all, data and three property bits; the inner masks then choose
        // which values to read.
        if ((dirtyFlags & 0x79L) != 0) {

            if ((dirtyFlags & 0x51L) != 0) {
                // With null payment data, pay method and total stay null and quantity stays 0.
                if (PaymentData != null) {
                    // read paymentData.payMethod
                    PaymentDataPayMethod = PaymentData.getPayMethod();
                }
            }

            if ((dirtyFlags & 0x61L) != 0) {
                if (PaymentData != null) {
                    // read paymentData.total
                    PaymentDataTotal = PaymentData.getTotal();
                }
            }

            if ((dirtyFlags & 0x49L) != 0) {
                if (PaymentData != null) {
                    // read paymentData.quantity
                    quantityPaymentData = PaymentData.getQuantity();
                }
                // read String.valueOf(paymentData.quantity)

                stringValueOfQuantityPaymentData = String.valueOf(quantityPaymentData);
                // Example: quantity 3 becomes the text 3, and with no payment data the view shows
                // 0.
                converterQuantityToContent = stringValueOfQuantityPaymentData;
            }
        }
        // Same pattern for the activity: a null activity skips this block, and the divider's
        // listener is cleared below.
        if (((dirtyFlags & 0x44L) != 0) && (Activity != null)) {

            // read Activity::closePage

            CloseClickListener closeClickListener = this.mCloseClickListener;
            if (mCloseClickListener == null) {
                closeClickListener = new CloseClickListener();
                this.mCloseClickListener = closeClickListener;
            }
            closeListener = closeClickListener.bindActivity(Activity);
        }

        // Buttons are rewired only when the presenter bit or the invalidate-all bit is set, so
        // data changes never touch the listeners.
        if ((dirtyFlags & 0x42L) != 0) {

            this.btnPay.setOnClickListener(increaseListener);
            this.btnCancel.setOnClickListener(decreaseListener);
            this.btnConfirm.setOnClickListener(confirmListener);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.tvQuantity, converterQuantityToContent);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.tvTotal, PaymentDataTotal);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.tvPayMethod, PaymentDataPayMethod);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // Tapping the divider calls closePage on the bound activity.
            this.divider.setOnClickListener(closeListener);
        }
    }

    /**
     * Forwards a click to the presenter's increaseQuantity. bindPresenter stores the target and
     * returns null for a null target, so the view then gets no listener.
     */
    public static class IncreaseClickListener implements View.OnClickListener {
        private PaymentPresenter value;

        public IncreaseClickListener bindPresenter(PaymentPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Within this class the listener is attached only after bindPresenter received a
            // non-null presenter.
            this.value.increaseQuantity(view);
        }
    }

    /**
     * Forwards a click to the presenter's decreaseQuantity, with the same null-target rule as the
     * increase listener.
     */
    public static class DecreaseClickListener implements View.OnClickListener {
        private PaymentPresenter value;

        public DecreaseClickListener bindPresenter(PaymentPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.decreaseQuantity(view);
        }
    }

    /**
     * Forwards a click to the activity's closePage; bindActivity returns null for a null activity.
     */
    public static class CloseClickListener implements View.OnClickListener {
        private PaymentActivity value;

        public CloseClickListener bindActivity(PaymentActivity value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.closePage(view);
        }
    }

    /**
     * Forwards a click to the presenter's confirmPayment, with the same null-target rule as the
     * other presenter listeners.
     */
    public static class ConfirmClickListener implements View.OnClickListener {
        private PaymentPresenter value;

        public ConfirmClickListener bindPresenter(PaymentPresenter value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.confirmPayment(view);
        }
    }
}
