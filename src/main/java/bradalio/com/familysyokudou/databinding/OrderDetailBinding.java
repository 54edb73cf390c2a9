package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.UsableOrderItemData;

/**
 * Base binding for the order detail screen (layout activity_order_detail).
 */
public abstract class OrderDetailBinding extends ViewDataBinding {

    /**
     * Names follow the view ids in the layout. The numbered TextViews receive no bound text.
     */
    public final Button button;
    public final CardView cardview;
    public final ConstraintLayout constraint;
    public final ImageView orderRvQrcode;
    public final TextView tvCanteenName;
    public final TextView orderTitle;
    public final RelativeLayout rlItem;
    public final TextView tvCreateTime;
    public final TextView textView11;
    public final TextView textView12;
    public final TextView tvPrice;
    public final TextView tvPayChannel;
    public final TextView textView15;
    public final TextView tvMeal;
    public final TextView textView17;
    public final TextView textView19;
    public final TextView tvStatus;
    public final TextView textView5;
    public final TextView tvOrderId;
    public final TextView tvTip;

    /**
     * Stored by the subclass in setItem. It is null until the first setItem.
     */
    protected UsableOrderItemData item;

    /**
     * The views arrive already found, in this fixed order, and the subclass must pass them in the
     * same order. localFieldCount goes straight to ViewDataBinding, and the subclass passes 1 for
     * the observed item.
     */
    protected OrderDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Button button, CardView cardview, ConstraintLayout constraint, ImageView orderRvQrcode,
            TextView tvCanteenName, TextView orderTitle, RelativeLayout rlItem, TextView tvCreateTime,
            TextView textView11, TextView textView12, TextView tvPrice, TextView tvPayChannel,
            TextView textView15, TextView tvMeal, TextView textView17, TextView textView19,
            TextView tvStatus, TextView textView5, TextView tvOrderId, TextView tvTip) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.cardview = cardview;
        this.constraint = constraint;
        this.orderRvQrcode = orderRvQrcode;
        this.tvCanteenName = tvCanteenName;
        this.orderTitle = orderTitle;
        this.rlItem = rlItem;
        this.tvCreateTime = tvCreateTime;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.tvPrice = tvPrice;
        this.tvPayChannel = tvPayChannel;
        this.textView15 = textView15;
        this.tvMeal = tvMeal;
        this.textView17 = textView17;
        this.textView19 = textView19;
        this.tvStatus = tvStatus;
        this.textView5 = textView5;
        this.tvOrderId = tvOrderId;
        this.tvTip = tvTip;
    }

    /**
     * Subclasses store the item, observe its property changes and schedule a rebind. The views
     * update later unless bind forces the pass at once.
     */
    public abstract void setItem(UsableOrderItemData item);

    /**
     * Shows an order at once: sets it and runs the pending bindings.
     */
    public void bind(UsableOrderItemData item) {
        setItem(item);
        executePendingBindings();
    }
}
