/*
 * Fills a usable-order card from an observable UsableOrderItemData: order id, canteen, creation
 * time, price, pay channel, meal summary, and a status area driven by the remaining seconds.
 * setItem registers the item as local field 0, and onChangeItem turns property changes into dirty
 * bits. executeBindings snapshots those bits, reads only the affected properties, and then writes
 * each view under the same mask. With seconds above zero the card shows the countdown tip, an
 * operation label and a visible cancel button; otherwise it shows the status name, a status label
 * and a hidden button.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.UsableOrderItemData;

import xyz.bradalio.ququjiafan.R;

/**
 * Binds one usable-order card in the list. Bits 0x1 to 0x80 are item and field changes, and 0x100 means
 * all. Bits 0x200 to 0x4000 are derived inside executeBindings and are never stored.
 */
public class UsableOrderItemBindingImpl extends UsableOrderItemBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Nine views are found by id in slots 10 to 18; slots 1 to 9 are tagged bound views and
		// slot 0 is the card, so 19 entries are needed.
		sViewsWithIds = new SparseIntArray();
			sViewsWithIds.put( R.id.constraint, 10 );
			sViewsWithIds.put( R.id.order_title, 11 );
			sViewsWithIds.put( R.id.textView5, 12 );
			sViewsWithIds.put( R.id.textView11, 13 );
			sViewsWithIds.put( R.id.textView12, 14 );
			sViewsWithIds.put( R.id.textView15, 15 );
			sViewsWithIds.put( R.id.textView17, 16 );
			sViewsWithIds.put( R.id.order_rv_qrcode, 17 );
			sViewsWithIds.put( R.id.tv_tip, 18 );
	}
	// views
	private final CardView card;

	// runtime
	private long dirtyFlags = -1;

	public UsableOrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
	}
	private UsableOrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The superclass takes the views in its own parameter order, not slot order; each cast
		// must match the layout or construction throws ClassCastException.
		super(bindingComponent, root, 1
			, (Button) bindings[9]
			, (ConstraintLayout) bindings[10]
			, (ImageView) bindings[17]
			, (TextView) bindings[6]
			, (TextView) bindings[11]
			, (TextView) bindings[2]
			, (TextView) bindings[13]
			, (TextView) bindings[14]
			, (TextView) bindings[3]
			, (TextView) bindings[4]
			, (TextView) bindings[15]
			, (TextView) bindings[5]
			, (TextView) bindings[16]
			, (TextView) bindings[7]
			, (TextView) bindings[8]
			, (TextView) bindings[12]
			, (TextView) bindings[1]
			, (TextView) bindings[18]
			);
		// Clears the tags on the bound views, the card included, before the first rebind.
		this.cancelButton.setTag(null);
		this.card = (CardView) bindings[0] ;
		this.card.setTag(null);
		this.canteenName.setTag(null);
		this.createTime.setTag(null);
		this.price.setTag(null);
		this.payChannelName.setTag(null);
		this.mealSummary.setTag(null);
		this.statusLabel.setTag(null);
		this.statusText.setTag(null);
		this.orderId.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x100 alone marks everything, because each view mask includes it.
				dirtyFlags = 0x100L;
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
			setItem((UsableOrderItemData) variable);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void setItem(UsableOrderItemData Item) {
		// Observing the new item drops the registration on any previous item in slot 0.
		updateRegistration(0, Item);
		this.mItem = Item;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		// Notifies under id 3, the same id that setVariable accepts for the item.
		notifyPropertyChanged(3);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeItem((UsableOrderItemData) object, fieldId);
		}
		return false;
	}
	/**
	 * Bit map: 0x2 createTime, 0x4 price, 0x8 payChannelName, 0x10 mealName, 0x20 mealNums, 0x40
	 * canteenName, 0x80 countdownTip.
	 */
	private boolean onChangeItem(UsableOrderItemData Item, int fieldId) {
		// Field id 0 means any property may have changed and marks 0x1, which every view mask
		// includes; an unknown id returns false and no rebind follows.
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
			case 15: {
				synchronized(this) {
					dirtyFlags |= 0x4L;
				}
				return true;
			}
			case 2: {
				synchronized(this) {
					dirtyFlags |= 0x8L;
				}
				return true;
			}
			case 32: {
				synchronized(this) {
					dirtyFlags |= 0x10L;
				}
				return true;
			}
			case 34: {
				synchronized(this) {
					dirtyFlags |= 0x20L;
				}
				return true;
			}
			case 36: {
				synchronized(this) {
					dirtyFlags |= 0x40L;
				}
				return true;
			}
			case 47: {
				synchronized(this) {
					dirtyFlags |= 0x80L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		String ItemOrderId = null;
		UsableOrderItemData Item = mItem;
		String ItemPayChannelName = null;
		String ItemCanteenName = null;
		String ItemMealName = null;
		String ItemCreateTime = null;
		String ItemMealNums = null;
		String ItemStatuName = null;
		boolean countHigherZero = false;
		long ItemSecond = 0;
		String ItemCountdownTip = null;
		int viewCancelButtonVISIBLEViewCancelButtonGONE = 0;
		String statusLabelString = null;
		String statusTextString = null;
		String PriceCharSequence = null;
		String MealSummaryCharSequence = null;
		synchronized(this) {
			// Taking and clearing under the lock means changes that arrive during the view writes
			// set bits for the next pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// 0x1ff covers every stored bit, 0x1 through 0x100.
		if ((dirtyFlags & 0x1ffL) != 0) {
				if ((dirtyFlags & 0x131L) != 0) {
						// read Item.mealName
						ItemMealName = (Item != null) ? Item.getMealName() : null;
						// read Item.mealNums
						ItemMealNums = (Item != null) ? Item.getMealNums() : null;
						// With name Rice and count 2 the text is Rice, then the asterisk string,
						// then 2; a missing item gives null on both sides.
						MealSummaryCharSequence = ItemMealName + this.mealSummary.getResources().getString(R.string.asterisk) + ItemMealNums;
				}
				if ((dirtyFlags & 0x109L) != 0) {
						// read Item.payChannelName
						ItemPayChannelName = (Item != null) ? Item.getPayChannelName() : null;
				}
				// Mask 0x181 is the item, the countdown-tip bit and the all bit; getSecond has no
				// bit of its own, so the status area refreshes only through 0x1, 0x80 or 0x100.
				if ((dirtyFlags & 0x181L) != 0) {
						// read Item.second
						ItemSecond = (Item != null) ? Item.getSecond() : 0;
					// For example, 30 seconds makes this true, while 0, a negative value or a
					// missing item makes it false.
					countHigherZero = ItemSecond>0;
					// The cancel button and label follow the countdown too, under the same mask.
					if((dirtyFlags & 0x181L) != 0) {
						if(countHigherZero) {
								dirtyFlags |= 0x400L | 0x1000L;
						}
						else {
								dirtyFlags |= 0x200L | 0x800L;
						}
					}
					// the status text shows the countdown tip while time remains, else the status name
					if((dirtyFlags & 0x181L) != 0) {
						if(countHigherZero) {
								dirtyFlags |= 0x4000L;
						}
						else {
								dirtyFlags |= 0x2000L;
						}
					}
					if((dirtyFlags & 0x181L) != 0) {
						if(countHigherZero) {
							// The label switches between the operation and status strings on the
							// same condition as the button.
							statusLabelString = this.statusLabel.getResources().getString(R.string.operation);
						}
						else {
							statusLabelString = this.statusLabel.getResources().getString(R.string.status);
						}
						// GONE rather than INVISIBLE, so the hidden button takes no layout space.
						viewCancelButtonVISIBLEViewCancelButtonGONE = countHigherZero ? View.VISIBLE : View.GONE;
					}
				}
				if ((dirtyFlags & 0x101L) != 0) {
						// read Item.orderId
						ItemOrderId = (Item != null) ? Item.orderId : null;
				}
				if ((dirtyFlags & 0x105L) != 0) {
						// read Item.price
						PriceCharSequence = String.valueOf((Item != null) ? Item.getPrice() : 0.0F)
								+ this.price.getResources().getString(R.string.RMB);
				}
				if ((dirtyFlags & 0x141L) != 0) {
						// read Item.canteenName
						ItemCanteenName = (Item != null) ? Item.getCanteenName() : null;
				}
				if ((dirtyFlags & 0x103L) != 0) {
						// read Item.createTime
						ItemCreateTime = (Item != null) ? Item.getCreateTime() : null;
				}
		}
		// 0x4000 is set when seconds are above zero and 0x2000 otherwise, so at most one of these
		// two getters runs per status refresh.
		if ((dirtyFlags & 0x4000L) != 0) {
				if (Item != null) {
						// read Item.countdownTip
						ItemCountdownTip = Item.getCountdownTip();
				}
		}
		if ((dirtyFlags & 0x2000L) != 0) {
				if (Item != null) {
						// read Item.statuName
						ItemStatuName = Item.getStatuName();
				}
		}
		if ((dirtyFlags & 0x181L) != 0) {
			// Picks whichever value was read above; with no item both stay null, and null is
			// written to the status text.
			statusTextString = countHigherZero ? ItemCountdownTip : ItemStatuName;
		}
		if ((dirtyFlags & 0x181L) != 0) {
			// Button visibility and label are written together because both depend on the same
			// condition.
			this.cancelButton.setVisibility(viewCancelButtonVISIBLEViewCancelButtonGONE);
			TextViewBindingAdapter.setText(this.statusLabel, statusLabelString);
		}
		if ((dirtyFlags & 0x101L) != 0) {
			TextViewBindingAdapter.setText(this.orderId, ItemOrderId);
		}
		if ((dirtyFlags & 0x141L) != 0) {
			TextViewBindingAdapter.setText(this.canteenName, ItemCanteenName);
		}
		if ((dirtyFlags & 0x103L) != 0) {
			TextViewBindingAdapter.setText(this.createTime, ItemCreateTime);
		}
		if ((dirtyFlags & 0x105L) != 0) {
			TextViewBindingAdapter.setText(this.price, PriceCharSequence);
		}
		if ((dirtyFlags & 0x109L) != 0) {
			TextViewBindingAdapter.setText(this.payChannelName, ItemPayChannelName);
		}
		if ((dirtyFlags & 0x131L) != 0) {
			TextViewBindingAdapter.setText(this.mealSummary, MealSummaryCharSequence);
		}
		if ((dirtyFlags & 0x181L) != 0) {
			TextViewBindingAdapter.setText(this.statusText, statusTextString);
		}
	}
}
