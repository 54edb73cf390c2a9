package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Binding for a sold-out or bookable menu card. Dirty bits: 0x1 is the whole item, 0x2 img, 0x4
 * title, 0x8 sellPrice, 0x10 is the full refresh requested by invalidateAll.
 */
public class MainRvItemSoldOutBinding extends MainItemType2Binding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts as -1L so every bit is set and the first pass of executeBindings writes every view.
     */
    private long mDirtyFlags = -1L;
    private final QBombCardView cardView;

    static {
        // The second value is the slot index in the bindings array that mapBindings fills; these
        // two views get slots 6 and 7.
        sViewsWithIds.put(R.id.soldout_pic, 6);
        sViewsWithIds.put(R.id.soldout_text, 7);
    }

    public MainRvItemSoldOutBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 8 must cover the highest slot index used below, which is 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MainRvItemSoldOutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (TextView) bindings[5]
            , (ASImageViewHWRatio) bindings[1]
            , (TextView) bindings[4]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (JFBoldTextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.bookText.setTag(null);
        this.image.setTag(null);
        this.cardView = (QBombCardView) bindings[0];
        this.cardView.setTag(null);
        this.remainText.setTag(null);
        this.title.setTag(null);
        this.tvItemPrice.setTag(null);
        // mark the root view as bound
        setRootTag(root);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags instead of OR-ing into them. 0x10 falls inside every
                // mask tested in executeBindings, so the next pass rebinds all views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that executeBindings uses to clear the flags, so the
            // check sees a consistent value.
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
        // Registers the item as local field 0, so later changes on it arrive through onFieldChange
        // with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Only the whole-item bit is set; executeBindings treats it as implying img, title,
            // price and meal count.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observed field; any other id is reported as not
                // handled.
                return onChangeItem((MainRvItemData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(MainRvItemData Item, int fieldId) {
        // Field ids are matched as numbers. Each matched id sets one bit, and an unmatched id
        // returns false so nothing rebinds.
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
        return false;
    }

    // applies the dirty bindings to the views
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy the flags and reset them in one locked step. A change made while the views are
            // written then sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String priceText = null;
        int mealNums = 0;
        boolean hasMeals = false;
        MainRvItemData item = mItem;
        java.lang.String itemSellPrice = null;
        java.lang.String itemImg = null;
        java.lang.String remain = null;
        java.lang.String itemTitle = null;
        java.lang.String bookLabel = null;
        java.lang.String remainLabel = null;
        int remainVisibility = 0;

        // 0x1f covers bits 0 to 4, which are all the inputs this pass reads.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is item, sellPrice or full refresh (0x1|0x8|0x10).
            if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    itemSellPrice = item.getSellPrice();
                }
                // With a null item or a null price, the string concatenation appends "null" after
                // the currency symbol.
                priceText = tvItemPrice.getResources().getString(R.string.rmb_symbol) + itemSellPrice;
            }

            if ((dirtyFlags & 0x13L) != 0) {
                if (item != null) {
                    itemImg = item.getImg();
                }
            }

            if ((dirtyFlags & 0x15L) != 0) {
                if (item != null) {
                    itemTitle = item.getTitle();
                }
            }

            // 0x11 is item or full refresh. Meal count has no bit of its own, so it is only
            // re-read when the whole item changes.
            if ((dirtyFlags & 0x11L) != 0) {
                if (item != null) {
                    mealNums = item.getMealNums();
                }
                // A count of zero or less marks the item sold out.
                hasMeals = mealNums > 0;
                remain = remainText.getResources().getString(R.string.remain) + mealNums;
                if (hasMeals) {
                        // These branch bits are set only on the local copy and are cleared at the
                        // next pass. Nothing below tests them.
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }

                remainVisibility = hasMeals ? View.VISIBLE : View.GONE;
                if (hasMeals) {
                    bookLabel = bookText.getResources().getString(R.string.book_meal);
                }
                else {
                    bookLabel = bookText.getResources().getString(R.string.sold_out);
                }
                // Example: a count of 3 gives the remain string, then 3, then the part string.
                // With a null item the count stays 0, so the label reads 0 and the view is hidden.
                remainLabel = remain + remainText.getResources().getString(R.string.part);
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The book text is disabled when sold out, so it cannot be tapped.
            this.bookText.setEnabled(hasMeals);
            TextViewBindingAdapter.setText(this.bookText, bookLabel);
            TextViewBindingAdapter.setText(this.remainText, remainLabel);
            this.remainText.setVisibility(remainVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // When the item is null, itemImg is passed as null.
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
        flags 5-8 (0x20L-0x100L): branches of Item.mealNums > 0
    flag mapping end*/
}
