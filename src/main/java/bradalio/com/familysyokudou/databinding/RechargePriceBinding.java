/*
 * Shows a RechargeListPriceData entry as an amount, a description and the selected state of the
 * StateRelativeLayout root. setItem observes the item as local field 0, and onChangeItem maps its
 * property changes to bits. executeBindings reads only the properties whose bits are set and
 * applies them to the matching views.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.RechargeListPriceData;
import bradalio.com.familysyokudou.widget.StateRelativeLayout;

public class RechargePriceBinding extends RechargePriceBaseBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * No view is found by id; the root and both texts are tagged views, filling the 3 slots.
	 */
	private static final SparseIntArray sViewsWithIds = null;

	// runtime
	private long dirtyFlags = -1;

	public RechargePriceBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private RechargePriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The root itself is the selectable view, so no separate root field is kept.
		super(bindingComponent, root, 1
			, (TextView) bindings[1]
			, (TextView) bindings[2]
			, (StateRelativeLayout) bindings[0]
			);
		this.amount.setTag(null);
		this.desc.setTag(null);
		this.selectableView.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x10 is the all bit, and every mask in executeBindings includes it.
				dirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (variableId == 18) {
			setItem((RechargeListPriceData) variable);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void setItem(RechargeListPriceData Item) {
		// Swapping the observed item means property changes from a replaced item no longer reach
		// onChangeItem.
		updateRegistration(0, Item);
		this.mItem = Item;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		// Listeners are notified under id 18, the same id that setVariable accepts.
		notifyPropertyChanged(18);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeItem((RechargeListPriceData) object, fieldId);
		}
		return false;
	}
	private boolean onChangeItem(RechargeListPriceData Item, int fieldId) {
		// 0x2 feeds only the selected state (mask 0x13), 0x4 only the amount (0x15) and 0x8 only
		// the description (0x19); id 0 marks the whole item.
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x1L;
				}
				return true;
			}
			case 21: {
				synchronized(this) {
					dirtyFlags |= 0x2L;
				}
				return true;
			}
			case 29: {
				synchronized(this) {
					dirtyFlags |= 0x4L;
				}
				return true;
			}
			case 10: {
				synchronized(this) {
					dirtyFlags |= 0x8L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		String ItemRechargeDesc = null;
		boolean ItemSelected = false;
		RechargeListPriceData Item = mItem;
		int ItemRechargeAmount = 0;
		// The flags are copied and zeroed under the lock, so bits set during the view writes
		// survive for the next pass.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Unread values keep their defaults of false, null and 0, which are also what a null item
		// yields.
		if ((dirtyFlags & 0x1fL) != 0) {
				if ((dirtyFlags & 0x13L) != 0) {
						// read Item.selected
						ItemSelected = (Item != null) ? Item.isSelected() : false;
				}
				if ((dirtyFlags & 0x19L) != 0) {
						// read Item.rechargeDesc
						ItemRechargeDesc = (Item != null) ? Item.getRechargeDesc() : null;
				}
				if ((dirtyFlags & 0x15L) != 0) {
						// read Item.rechargeAmount
						ItemRechargeAmount = (Item != null) ? Item.getRechargeAmount() : 0;
				}
		}
		if ((dirtyFlags & 0x15L) != 0) {
			// The int is turned into text, so an amount of 50 shows 50 and a missing item shows 0.
			TextViewBindingAdapter.setText(this.amount, String.valueOf(ItemRechargeAmount));
		}
		if ((dirtyFlags & 0x19L) != 0) {
			TextViewBindingAdapter.setText(this.desc, ItemRechargeDesc);
		}
		if ((dirtyFlags & 0x13L) != 0) {
			// Selection goes to the view's selected state rather than to a text.
			this.selectableView.setSelected(ItemSelected);
		}
	}
}
