package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.UsableOrderItemData;

/**
 * Base binding for a usable-order card in the list (layout usable_order_rv_item).
 */
public abstract class UsableOrderItemBinding extends ViewDataBinding {

    /**
     * The subclass shows or hides this button from the item's remaining seconds.
     */
    public final Button cancelButton;
    public final ConstraintLayout constraint;
    public final ImageView orderRvQrcode;
    public final TextView canteenName;
    public final TextView orderTitle;
    public final TextView createTime;
    public final TextView textView11;
    public final TextView textView12;
    public final TextView price;
    public final TextView payChannelName;
    public final TextView textView15;
    public final TextView mealSummary;
    public final TextView textView17;
    public final TextView statusLabel;
    public final TextView statusText;
    public final TextView textView5;
    public final TextView orderId;
    public final TextView tvTip;

    /**
     * Set by the subclass in setItem. It is null until the first setItem.
     */
    protected UsableOrderItemData mItem;

    /**
     * The views arrive already found, in this fixed order, and the subclass must cast its slots to
     * match. The fields are final. localFieldCount goes straight to ViewDataBinding.
     */
    protected UsableOrderItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Button cancelButton, ConstraintLayout constraint, ImageView orderRvQrcode, TextView canteenName,
            TextView orderTitle, TextView createTime, TextView textView11, TextView textView12, TextView price,
            TextView payChannelName, TextView textView15, TextView mealSummary, TextView textView17,
            TextView statusLabel, TextView statusText, TextView textView5, TextView orderId, TextView tvTip) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.constraint = constraint;
        this.orderRvQrcode = orderRvQrcode;
        this.canteenName = canteenName;
        this.orderTitle = orderTitle;
        this.createTime = createTime;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.price = price;
        this.payChannelName = payChannelName;
        this.textView15 = textView15;
        this.mealSummary = mealSummary;
        this.textView17 = textView17;
        this.statusLabel = statusLabel;
        this.statusText = statusText;
        this.textView5 = textView5;
        this.orderId = orderId;
        this.tvTip = tvTip;
    }

    /**
     * Subclasses store the item, observe its property changes and schedule a rebind.
     */
    public abstract void setItem(UsableOrderItemData item);

    /**
     * Returns the last item passed to setItem, or null before any.
     */
    public UsableOrderItemData getItem() {
        return mItem;
    }
}
