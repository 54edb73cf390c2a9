/*
 * Binds one CanteenLocItemData to a list row: canteen name and detailed location text, a distance
 * text with "m" appended, and a selection icon that is shown only when the item is selected.
 * setItem and property callbacks set bits in mDirtyFlags under the lock and request a rebind;
 * executeBindings snapshots and clears the bits and refreshes only the views they cover. The
 * selection icon has no bit of its own and is refreshed only when the whole-item bit 0x1 or
 * invalidate-all 0x10 is set.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.CanteenLocItemData;

import xyz.bradalio.ququjiafan.R;

public class CanteenLocItemBindingImpl extends CanteenLocItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have IDs but no expressions get fixed slots 5 to 7 in the bindings array;
        // slots 0 to 4 hold the root and the expression views, so mapBindings is asked for 8
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.other_canteen, 5);
        sViewsWithIds.put(R.id.rl_canteen, 6);
        sViewsWithIds.put(R.id.img_location, 7);
    }
    // views
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final TextView distance;
    @NonNull
    private final ImageView selectCanteen;

    // 0x1 item, 0x2 canteenName, 0x4 detail_loc, 0x8 distance, 0x10 invalidate all
    private long mDirtyFlags = -1L;

    public CanteenLocItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CanteenLocItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot order passed up: 2 detail location, 1 canteen name, 7 location icon, 5 other
        // canteen, 6 the RelativeLayout; slots 0, 3 and 4 (root, distance, selection icon) are
        // kept privately below.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (ImageView) bindings[7]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[6]
            );
        // Only views carrying expressions have their tags cleared; the three views found by ID
        // alone are left as they are.
        this.detailLoc.setTag(null);
        this.canteenName.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.distance = (TextView) bindings[3];
        this.distance.setTag(null);
        this.selectCanteen = (ImageView) bindings[4];
        this.selectCanteen.setTag(null);
        setRootTag(root);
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
        // 59 is the item variable's ID; other IDs return false so the caller knows this binding
        // does not own them.
        if (variableId == 59) {
            setItem((CanteenLocItemData) variable);
        } else {
            return false;
        }
        return true;
    }
    @Override
    public void setItem(@Nullable CanteenLocItemData Item) {
        // Watches the new item as local field 0 so its property changes arrive through
        // onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((CanteenLocItemData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(CanteenLocItemData Item, int fieldId) {
        // Field ID 0 means all properties changed and sets the whole-item bit; 36, 13 and 37 set
        // the canteen name, detail location and distance bits per the legend; other IDs return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 37) {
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
            // Snapshot and clear under the lock so bits set during the pass start a new rebind
            // rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDetailLoc = null;
        java.lang.String itemCanteenName = null;
        int itemIsSelectedSelectedCanteen0Visible = 0;
        java.lang.String distanceJavaLangObjectNullM = null;
        java.lang.Object itemDistance = null;
        bradalio.com.familysyokudou.models.CanteenLocItemData item = this.mItem;
        boolean itemIsSelected = false;

        // Each mask is one view's own bit plus 0x1 and 0x10, and the selection icon uses 0x11
        // alone. Example: a distance change by itself sets 0x8, which matches only 0x19.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (((dirtyFlags & 0x15L) != 0)) {

                    if (item != null) {
                        // read item.detail_loc
                        itemDetailLoc = item.getDetail_loc();
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {

                    if (item != null) {
                        // read item.canteenName
                        itemCanteenName = item.getCanteenName();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {


                    if (item != null) {
                        // read item.distance
                        itemDistance = item.getDistance();
                    }

                    // read (item.distance) + ("m")
                    distanceJavaLangObjectNullM = (itemDistance) + ("m");
            }
            if (((dirtyFlags & 0x11L) != 0)) {

                    if (item != null) {
                        // read item.isSelected
                        itemIsSelected = item.isSelected();
                    }
                if((dirtyFlags & 0x11L) != 0) {
                    if(itemIsSelected) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read item.isSelected ? View.VISIBLE : View.GONE
                    itemIsSelectedSelectedCanteen0Visible = itemIsSelected ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            // All view writes happen after every read, each guarded by the same mask as its read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailLoc, itemDetailLoc);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.canteenName, itemCanteenName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distance, distanceJavaLangObjectNullM);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.selectCanteen.setVisibility(itemIsSelectedSelectedCanteen0Visible);
        }
    }
}
