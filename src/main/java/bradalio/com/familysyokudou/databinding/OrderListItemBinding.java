/*
 * Fills an order-list row's canteen, creation time, meal summary and total price texts from an
 * observable OrderListData. setOrderItem registers the item as local field 0, so its property
 * callbacks reach onChangeOrderItem, which turns each field id into a dirty bit. executeBindings
 * then snapshots those bits, recomputes only the texts whose masks intersect them, and sets those
 * texts. Each text is a localized prefix from resources followed by the item's value.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.OrderListData;

import xyz.bradalio.ququjiafan.R;

public class OrderListItemBinding extends OrderListBaseBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
			// Slots 5 and 6 are found by id, slot 0 is the root and slots 1 to 4 are the bound
			// texts, so the array needs 7 entries.
			sViewsWithIds.put( R.id.divide_line, 5 );
			sViewsWithIds.put( R.id.btn_evaluate, 6 );
	}
	// views
	private final RelativeLayout root;

	// runtime
	private long dirtyFlags = -1;

	public OrderListItemBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private OrderListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1
			, (TextView) bindings[6]
			, (TextView) bindings[2]
			, (View) bindings[5]
			, (TextView) bindings[1]
			, (TextView) bindings[3]
			, (TextView) bindings[4]
			);
		// Clears the tags that were used to locate the bound views.
		this.canteenName.setTag(null);
		this.createTime.setTag(null);
		this.root = (RelativeLayout) bindings[0] ;
		this.root.setTag(null);
		this.mealSummary.setTag(null);
		this.totalPrice.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x40 is the all-fields bit; every text mask in executeBindings includes it, so
				// one pass refreshes all four texts.
				dirtyFlags = 0x40L;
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
		if (variableId == 3) {
			setOrderItem((OrderListData) variable);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void setOrderItem(OrderListData OrderItem) {
		// Registering replaces any item previously observed in slot 0, so changes to an old item
		// stop marking this row dirty.
		updateRegistration(0, OrderItem);
		this.mOrderItem = OrderItem;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		// Notifies listeners of this binding under id 3, the same id that setVariable accepts.
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeOrderItem((OrderListData) object, fieldId);
		}
		return false;
	}
	private boolean onChangeOrderItem(OrderListData OrderItem, int fieldId) {
		// Judging by the masks, 0x2 only refreshes createTime, 0x4 canteenName, 0x8 and 0x10 the
		// meal summary, and 0x20 the total price; field id 0 marks the whole item with 0x1.
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x1L;
				}
				return true;
			}
			case 57: {
				synchronized(this) {
					dirtyFlags |= 0x2L;
				}
				return true;
			}
			case 36: {
				synchronized(this) {
					dirtyFlags |= 0x4L;
				}
				return true;
			}
			case 32: {
				synchronized(this) {
					dirtyFlags |= 0x8L;
				}
				return true;
			}
			case 34: {
				synchronized(this) {
					dirtyFlags |= 0x10L;
				}
				return true;
			}
			case 15: {
				synchronized(this) {
					dirtyFlags |= 0x20L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		String OrderItemCanteenName = null;
		OrderListData OrderItem = mOrderItem;
		String OrderItemCreateTime = null;
		String OrderItemMealName = null;
		String OrderItemMealNums = null;
		String CanteenNameString = null;
		String CreateTimeCharSequence = null;
		String MealSummaryCharSequence = null;
		String TotalPriceCharSequence = null;
		// A change that arrives while views are being updated sets fresh bits for the next pass
		// instead of being lost.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// 0x7f is the union of every bit, so nothing is read when no flag is set.
		if ((dirtyFlags & 0x7fL) != 0) {
				// Mask 0x59 is the item, both meal bits and the all bit. Name and count are read
				// together because the summary joins them: with Rice and 2 it is the meal_name_num
				// text, then Rice, the asterisk string and 2.
				if ((dirtyFlags & 0x59L) != 0) {
						// read OrderItem.mealName
						OrderItemMealName = (OrderItem != null) ? OrderItem.getMealName() : null;
						// read OrderItem.mealNums
						OrderItemMealNums = (OrderItem != null) ? OrderItem.getMealNums() : null;
						MealSummaryCharSequence = this.mealSummary.getResources().getString(R.string.meal_name_num) + OrderItemMealName
								+ this.mealSummary.getResources().getString(R.string.asterisk) + OrderItemMealNums;
				}
				// With a price of 12.5 this gives the total_price text, then 12.5, then the RMB
				// text; with no item the number is 0.0.
				if ((dirtyFlags & 0x61L) != 0) {
						// read OrderItem.price
						TotalPriceCharSequence = this.totalPrice.getResources().getString(R.string.total_price)
								+ String.valueOf((OrderItem != null) ? OrderItem.getPrice() : 0.0)
								+ this.totalPrice.getResources().getString(R.string.RMB);
				}
				if ((dirtyFlags & 0x45L) != 0) {
						// read OrderItem.canteenName
						OrderItemCanteenName = (OrderItem != null) ? OrderItem.getCanteenName() : null;
						// A missing item or name is concatenated as the text null after the
						// prefix.
						CanteenNameString = this.canteenName.getResources().getString(R.string.dining_place) + OrderItemCanteenName;
				}
				if ((dirtyFlags & 0x43L) != 0) {
						// read OrderItem.createTime
						OrderItemCreateTime = (OrderItem != null) ? OrderItem.getCreateTime() : null;
						CreateTimeCharSequence = this.createTime.getResources().getString(R.string.create_time) + OrderItemCreateTime;
				}
		}
		// Views are set only after every value is computed, each under the same mask that computed
		// its value, so a text is written only when its inputs could have changed.
		if ((dirtyFlags & 0x45L) != 0) {
			TextViewBindingAdapter.setText(this.canteenName, CanteenNameString);
		}
		if ((dirtyFlags & 0x43L) != 0) {
			TextViewBindingAdapter.setText(this.createTime, CreateTimeCharSequence);
		}
		if ((dirtyFlags & 0x59L) != 0) {
			TextViewBindingAdapter.setText(this.mealSummary, MealSummaryCharSequence);
		}
		if ((dirtyFlags & 0x61L) != 0) {
			TextViewBindingAdapter.setText(this.totalPrice, TotalPriceCharSequence);
		}
	}
}
