/*
 * Shows a usable order's canteen, meal name, meal count, pay channel and creation time in a
 * RelativeLayout that also holds a QR-code image. It reads the UsableOrderItemData from the
 * inherited mData field, and setVariable accepts no variable id. onChangeData maps property
 * callbacks for local field 0 to dirty bits. executeBindings reads each property whose mask
 * intersects the snapshot and sets its text as it is, with no prefix.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.UsableOrderItemData;

import xyz.bradalio.ququjiafan.R;

public class UsableOrderQrBinding extends UsableOrderBaseBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Only the QR image is found by id, in slot 6; slots 1 to 5 are the tagged texts and slot
		// 0 the root, so 7 entries are needed.
		sViewsWithIds = new SparseIntArray();
			sViewsWithIds.put( R.id.usable_order_rv_qrcode, 6 );
	}
	// views
	private final RelativeLayout root;
	/**
	 * These four texts are kept here because the base class only exposes the QR image and the
	 * canteen name.
	 */
	private final TextView mealName;
	private final TextView mealNums;
	private final TextView payChannelName;
	private final TextView createTime;

	// runtime
	private long dirtyFlags = -1;

	public UsableOrderQrBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private UsableOrderQrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 6 becomes qrcode and slot 1 canteenName; executeBindings never touches the image.
		super(bindingComponent, root, 1
			, (ImageView) bindings[6]
			, (TextView) bindings[1]
			);
		this.mealName = (TextView) bindings[2] ;
		this.mealName.setTag(null);
		this.mealNums = (TextView) bindings[3] ;
		this.mealNums.setTag(null);
		this.payChannelName = (TextView) bindings[4] ;
		this.payChannelName.setTag(null);
		this.createTime = (TextView) bindings[5] ;
		this.createTime.setTag(null);
		this.canteenName.setTag(null);
		this.root = (RelativeLayout) bindings[0] ;
		this.root.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x40 is the all bit, included in every view mask.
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
		// Returns false for every id, so setting a variable by id has no effect here.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeData((UsableOrderItemData) object, fieldId);
		}
		return false;
	}
	private boolean onChangeData(UsableOrderItemData Data, int fieldId) {
		// Each property id sets one bit: 0x2 canteen (mask 0x43), 0x4 meal name (0x45), 0x8 meal
		// count (0x49), 0x10 pay channel (0x51) and 0x20 creation time (0x61); id 0 marks all of
		// them through 0x1.
		switch (fieldId) {
			case 0: {
				synchronized(this) {
					dirtyFlags |= 0x1L;
				}
				return true;
			}
			case 36: {
				synchronized(this) {
					dirtyFlags |= 0x2L;
				}
				return true;
			}
			case 32: {
				synchronized(this) {
					dirtyFlags |= 0x4L;
				}
				return true;
			}
			case 34: {
				synchronized(this) {
					dirtyFlags |= 0x8L;
				}
				return true;
			}
			case 2: {
				synchronized(this) {
					dirtyFlags |= 0x10L;
				}
				return true;
			}
			case 57: {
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
		String DataMealName = null;
		String DataMealNums = null;
		// Read once before the lock, so the whole pass uses one item even if mData changes
		// meanwhile.
		UsableOrderItemData Data = mData;
		String DataPayChannelName = null;
		String DataCreateTime = null;
		String DataCanteenName = null;
		// Flags are copied and cleared under the lock; later changes land in the next pass.
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// 0x7f is every bit; a null item leaves all values null, and null is then written to every
		// text.
		if ((dirtyFlags & 0x7fL) != 0) {
				if ((dirtyFlags & 0x45L) != 0) {
						// read UsableOrderItemData.mealName
						DataMealName = (Data != null) ? Data.getMealName() : null;
				}
				if ((dirtyFlags & 0x49L) != 0) {
						// read UsableOrderItemData.mealNums
						DataMealNums = (Data != null) ? Data.getMealNums() : null;
				}
				if ((dirtyFlags & 0x51L) != 0) {
						// read UsableOrderItemData.payChannelName
						DataPayChannelName = (Data != null) ? Data.getPayChannelName() : null;
				}
				if ((dirtyFlags & 0x61L) != 0) {
						// read UsableOrderItemData.createTime
						DataCreateTime = (Data != null) ? Data.getCreateTime() : null;
				}
				if ((dirtyFlags & 0x43L) != 0) {
						// read UsableOrderItemData.canteenName
						DataCanteenName = (Data != null) ? Data.getCanteenName() : null;
				}
		}
		// Each text is written only under the mask that read its value; for example, a meal-count
		// change sets 0x8, which matches 0x49 but none of the other four masks, so only mealNums
		// is rewritten.
		if ((dirtyFlags & 0x45L) != 0) {
			TextViewBindingAdapter.setText(this.mealName, DataMealName);
		}
		if ((dirtyFlags & 0x49L) != 0) {
			TextViewBindingAdapter.setText(this.mealNums, DataMealNums);
		}
		if ((dirtyFlags & 0x51L) != 0) {
			TextViewBindingAdapter.setText(this.payChannelName, DataPayChannelName);
		}
		if ((dirtyFlags & 0x61L) != 0) {
			TextViewBindingAdapter.setText(this.createTime, DataCreateTime);
		}
		if ((dirtyFlags & 0x43L) != 0) {
			TextViewBindingAdapter.setText(this.canteenName, DataCanteenName);
		}
	}
}
