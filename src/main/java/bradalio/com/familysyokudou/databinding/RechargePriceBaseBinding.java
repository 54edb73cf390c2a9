/*
 * Declares an amount text, a description text and a selectable StateRelativeLayout for a
 * recharge-price entry, plus the RechargeListPriceData it shows. Subclasses decide how setItem
 * stores and binds the item, and getItem reads the stored value back.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.RechargeListPriceData;
import bradalio.com.familysyokudou.widget.StateRelativeLayout;

public abstract class RechargePriceBaseBinding extends ViewDataBinding {

	// views
	public final TextView amount;
	public final TextView desc;
	public final StateRelativeLayout selectableView;
	// variables
 	protected RechargeListPriceData mItem;

    protected RechargePriceBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView amount, TextView desc, StateRelativeLayout selectableView) {
        super(bindingComponent, root, localFieldCount);
        this.amount = amount;
        this.desc = desc;
        this.selectableView = selectableView;
    }

    public abstract void setItem(RechargeListPriceData Item);

    /**
     * Returns what the subclass last stored, or null until an item is stored.
     */
    public RechargeListPriceData getItem() {
        return mItem;
    }
}
