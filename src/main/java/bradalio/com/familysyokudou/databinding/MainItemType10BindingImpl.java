/*
 * Shows a MainRvItemData in the banner row by copying its bannerText and bannerTipText into two
 * text views. setItem, onChangeItem and invalidateAll set bits in mDirtyFlags under the instance
 * lock and request a rebind; executeBindings then takes and clears the flags in one locked step,
 * calls only the getters whose bits are set and writes the results. Bit 0x1 stands for a new or
 * wholly changed item, 0x2 for bannerText, 0x4 for bannerTipText and 0x8 for a full invalidation.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.widget.JFBoldTextView;

public class MainItemType10BindingImpl extends MainItemType10Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id-only views, every view this binding keeps is found through its binding tag.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a bit set by another thread during this pass
        // stays in the field for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemBannerText = null;
        bradalio.com.familysyokudou.models.MainRvItemData item = mItem;
        java.lang.String itemBannerTipText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb joins the item, bannerText and invalidation bits; a bannerTipText-only
            // change (0x4) skips this read and leaves the title untouched.
            if ((dirtyFlags & 0xbL) != 0) {


                    // With a null item the string stays null, which clears the text view.
                    if (item != null) {
                        // read item.bannerText
                        itemBannerText = item.getBannerText();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {


                    if (item != null) {
                        // read item.bannerTipText
                        itemBannerTipText = item.getBannerTipText();
                    }
            }
        }
        // Writes use the same masks as the reads, so a string left null because its read was
        // skipped is never pushed to a view.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.bannerTipText, itemBannerTipText);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.bannerText, itemBannerText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone satisfies both masks 0xb and 0xd, so the next pass refreshes both texts.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public MainItemType10BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root LinearLayout at 0, bannerText at 1 and bannerTipText at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainItemType10BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the item, watched in slot 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (JFBoldTextView) bindings[1]
            );
        this.bannerTipText.setTag(null);
        this.bannerText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 18 is this binding's id for the item variable; any other id returns false, so the caller
        // knows nothing was set.
        if (variableId == 18) {
            setItem((MainRvItemData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((bradalio.com.familysyokudou.models.MainRvItemData) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(bradalio.com.familysyokudou.models.MainRvItemData Item, int fieldId) {
        // Returning true makes the base class schedule a rebind; an unknown field id returns false
        // and changes nothing.
        switch (fieldId) {
            // whole item
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // bannerText
            case 58: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // bannerTipText
            case 6: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    //item 0
    @Override
    public void setItem(@Nullable MainRvItemData Item) {
        // Registering slot 0 moves the change listener from the previous item to this one, so only
        // the current item's property changes reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // 0x1 matches both read masks, so a new item refreshes both texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
