/*
 * Binds one BalanceListItemData to three text views showing its record type, creation time and
 * price. Setters and property-change callbacks set bits in mDirtyFlags under the instance lock and
 * request a rebind; executeBindings later snapshots and clears those bits, reads only the
 * properties they cover and writes them into the matching views. Bit 0x1 (the whole item) and 0x10
 * (invalidate all) refresh every view, while 0x2, 0x4 and 0x8 each refresh a single view.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.BalanceListItemData;

public class BalanceListItemBinding extends BalanceListItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView recordType;
    @NonNull
    private final TextView createTime;
    @NonNull
    private final TextView price;

    // 0x1 item, 0x2 recordType, 0x4 createTime, 0x8 price, 0x10 invalidate all
    private long mDirtyFlags = -1L;

    public BalanceListItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 4 views from the layout into an array; with no includes and no ID
        // map, slots 0 to 3 are the root, record type, creation time and price views read by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BalanceListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The 1 is the number of observed local objects; slot 0 is the bound item, matching
        // updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
        );
        this.root = (RelativeLayout) bindings[0];
        // Each view's tag is cleared once it has been found; setRootTag then attaches this binding
        // to the root.
        this.root.setTag(null);
        this.recordType = (TextView) bindings[1];
        this.recordType.setTag(null);
        this.createTime = (TextView) bindings[2];
        this.createTime.setTag(null);
        this.price = (TextView) bindings[3];
        this.price.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes all views even before an item
        // is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 18 is the balance item's variable ID; any other ID returns false to report that this
        // binding does not own that variable.
        if (variableId == 18) {
            setBalanceItem((BalanceListItemData) variable);
        } else {
            return false;
        }
        return true;
    }
    @Override
    public void setBalanceItem(@Nullable BalanceListItemData BalanceItem) {
        // Watches the new item as local field 0, so its property changes come back through
        // onFieldChange.
        updateRegistration(0, BalanceItem);
        this.mBalanceItem = BalanceItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((BalanceListItemData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(BalanceListItemData Item, int fieldId) {
        // Field ID 0 means all properties changed, so the whole-item bit is set; 52, 57 and 15 set
        // the record type, creation time and price bits per the legend, and any other ID returns
        // false to say nothing here changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes flagged while the views are being
            // written set fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String BalanceItemRecordType = null;
        java.lang.String BalanceItemPrice = null;
        java.lang.String BalanceItemCreateTime = null;
        bradalio.com.familysyokudou.models.BalanceListItemData balanceItem = this.mBalanceItem;

        // 0x1f covers all five bits; each mask below is one view's own bit plus 0x1 and 0x10.
        // Example: a price change alone sets 0x8, so only 0x19 matches and only the price is read
        // and written.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (((dirtyFlags & 0x15L) != 0)) {

                    // With a null item the string stays null and the view is given null text.
                    if (balanceItem != null) {
                        // read BalanceItem.createTime
                        BalanceItemCreateTime = balanceItem.getCreateTime();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {

                    if (balanceItem != null) {
                        // read BalanceItem.price
                        BalanceItemPrice = balanceItem.getPrice();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {

                    if (balanceItem != null) {
                        // read BalanceItem.recordType
                        BalanceItemRecordType = balanceItem.getRecordType();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recordType, BalanceItemRecordType);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createTime, BalanceItemCreateTime);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, BalanceItemPrice);
        }
    }
}
