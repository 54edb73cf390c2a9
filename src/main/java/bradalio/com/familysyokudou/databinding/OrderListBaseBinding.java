/*
 * Declares the views of an order-list row and the order item they display. How the item is stored
 * and bound is left to subclasses.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.OrderListData;

public abstract class OrderListBaseBinding extends ViewDataBinding {

	// views
	public final TextView evaluateButton;
	public final TextView canteenName;
	public final View divideLine;
	public final TextView createTime;
	public final TextView mealSummary;
	public final TextView totalPrice;
	// variables
 	protected OrderListData mOrderItem;

    /**
     * Hands the root and the count of observed local fields to ViewDataBinding, then keeps the
     * views that subclasses have already looked up from the root.
     */
    protected OrderListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView evaluateButton, TextView canteenName, View divideLine, TextView createTime, TextView mealSummary, TextView totalPrice) {
        super(bindingComponent, root, localFieldCount);
        this.evaluateButton = evaluateButton;
        this.canteenName = canteenName;
        this.divideLine = divideLine;
        this.createTime = createTime;
        this.mealSummary = mealSummary;
        this.totalPrice = totalPrice;
    }

    public abstract void setOrderItem(OrderListData OrderItem);
}
