/*
 * Binds a MainRvItemData to a banner row whose title carries the now_sale string: bannerTipText
 * shows the item's tip text, and bannerText shows its banner text followed by that resource
 * string. setItem, onChangeItem and invalidateAll set bits under the instance lock and request a
 * rebind, and executeBindings takes and clears them, reading and writing only what the bits
 * select. Bits are 0x1 for the item, 0x2 for bannerText, 0x4 for bannerTipText and 0x8 for a full
 * invalidation.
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

import xyz.bradalio.ququjiafan.R;

public class MainItemType1BindingImpl extends MainItemType1Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together under the lock keeps any bit set during this
            // pass for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String itemBannerText = null;
        java.lang.String itemBannerTextBannerTextViewResourcesGetStringRNowSale = null;
        bradalio.com.familysyokudou.models.MainRvItemData item = mItem;
        java.lang.String itemBannerTipText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Under mask 0xb (item, bannerText, invalidation), the suffix is appended whether or
            // not the item is null; for a null item, Java concatenation puts the four characters
            // null before it.
            if ((dirtyFlags & 0xbL) != 0) {


                    // For example, banner text "Lunch" becomes "Lunch" directly followed by the
                    // now_sale string, which is read through bannerText's resources.
                    if (item != null) {
                        // read item.bannerText
                        itemBannerText = item.getBannerText();
                    }


                    // read @{item.bannerText}@{@string/now_sale}
                    itemBannerTextBannerTextViewResourcesGetStringRNowSale = itemBannerText + bannerText.getResources().getString(R.string.now_sale);
            }
            // Mask 0xd covers item, bannerTipText and invalidation, so a bannerText-only change
            // (0x2) skips the tip read.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (item != null) {
                        // read item.bannerTipText
                        itemBannerTipText = item.getBannerTipText();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.bannerTipText, itemBannerTipText);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.bannerText, itemBannerTextBannerTextViewResourcesGetStringRNowSale);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 satisfies both masks 0xb and 0xd, forcing both texts to be rebuilt on the next
            // pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public MainItemType1BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root LinearLayout at 0, bannerText at 1 and bannerTipText at 2;
        // sViewsWithIds is null, so no view is found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainItemType1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (JFBoldTextView) bindings[1]
            );
        this.bannerTipText.setTag(null);
        this.bannerText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set every dirty bit, and leaves only 0x8
        // pending for the first pass.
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
        // Variable id 18 maps to the item; other ids return false.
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
        // Field 0 means the whole item changed; true tells the base class to rebind, and unknown
        // ids return false.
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
        // Moves observation from the old item to the new one, so only the current item's changes
        // reach onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
