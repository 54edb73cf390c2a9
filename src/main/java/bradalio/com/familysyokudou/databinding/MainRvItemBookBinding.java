/*
 * Fills a menu card with an item's image, title and a currency-prefixed sell price; the book text
 * view is located but never written. setItem and onChangeItem set dirty bits under the object lock
 * and request a rebind, and executeBindings then takes and clears the bits and updates only views
 * whose mask meets them. Each mask joins the item bit 0x1, the full-refresh bit 0x10 and one field
 * bit, so a single field change rewrites only its own view.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.utils.binding.BindingImageLoader;
import bradalio.com.familysyokudou.widget.JFBoldTextView;
import bradalio.com.familysyokudou.widget.QBombCardView;
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio;

import xyz.bradalio.ququjiafan.R;

public class MainRvItemBookBinding extends AbstractMainRvItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts as -1L so the first executeBindings writes all views.
     */
    private long mDirtyFlags = -1L;
    private final QBombCardView cardView;

    static {
        // Only the book text is looked up by id, landing in slot 4 of the bindings array.
        sViewsWithIds.put(R.id.btn_book, 4);
    }

    public MainRvItemBookBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: card root 0, image 1, title 2, price 3, book text 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MainRvItemBookBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (TextView) bindings[4]
            , (ASImageViewHWRatio) bindings[1]
            , (JFBoldTextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Tags are cleared on the root and the three views this binding writes; the book text is
        // left as is.
        this.image.setTag(null);
        this.cardView = (QBombCardView) bindings[0];
        this.cardView.setTag(null);
        this.title.setTag(null);
        this.tvItemPrice.setTag(null);
        // mark the root view as bound
        setRootTag(root);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x10, which every mask in executeBindings includes.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    // whether any binding is still dirty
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
        if (variableId == 18) {
            setItem((MainRvItemData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(MainRvItemData Item) {
        // Slot 0 now observes the new item, so its property changes arrive at onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // The whole-item bit stands for every field read in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((MainRvItemData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(MainRvItemData Item, int fieldId) {
        if (fieldId == 0) {
            // whole item changed
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            // Item.img
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 42) {
            // Item.title
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            // Item.sellPrice
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Field ids not bound here return false, so unrelated property changes request no rebind.
        return false;
    }

    // applies the dirty bindings to the views
    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock keeps a flag set during the pass for the next pass
        // rather than losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String priceText = null;
        java.lang.String mItemSellPrice = null;
        java.lang.String itemImg = null;
        java.lang.String itemTitle = null;

        // One local read keeps every getter below on the same item.
        MainRvItemData mItem = this.mItem;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 0x10 | 0x8 | 0x1. Example: a sellPrice change sets 0x8, so this branch and
            // the price write run while img and title are skipped.
            if ((dirtyFlags & 0x19L) != 0) {
                if (mItem != null) {
                    mItemSellPrice = mItem.getSellPrice();
                }
                // With no item the price stays null, and string concatenation appends the text
                // "null" after the symbol.
                priceText = this.tvItemPrice.getResources().getString(R.string.rmb_symbol) + mItemSellPrice;
            }

            // 0x13 adds the img bit 0x2 to the item and full-refresh bits.
            if ((dirtyFlags & 0x13L) != 0) {
                if (mItem != null) {
                    itemImg = mItem.getImg();
                }
            }

            // 0x15 adds the title bit 0x4 to the item and full-refresh bits.
            if ((dirtyFlags & 0x15L) != 0) {
                if (mItem != null) {
                    itemTitle = mItem.getTitle();
                }
            }
        }
        // Guarded by the same mask as the read, so the loader only gets a freshly read value,
        // which is null when there is no item.
        if ((dirtyFlags & 0x13L) != 0) {
            BindingImageLoader.loadImage(this.image, itemImg);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.title, itemTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tvItemPrice, priceText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): Item
        flag 1 (0x2L): Item.img
        flag 2 (0x4L): Item.title
        flag 3 (0x8L): Item.sellPrice
        flag 4 (0x10L): all
    flag mapping end*/
}
