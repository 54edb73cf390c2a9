/*
 * Writes an item's image and title into a card, using bit 0x1 for the whole item, 0x2 for title,
 * 0x4 for img and 0x8 for a full refresh; the title and img bits are the other way round from
 * TitleImageBinding. setItem registers the item and sets 0x1, onChangeItem sets the matching field
 * bit, and executeBindings clears the flags and rewrites only the views whose mask they meet.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.utils.binding.BindingImageLoader;
import bradalio.com.familysyokudou.widget.JFBoldTextView;
import bradalio.com.familysyokudou.widget.QBombCardView;
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio;

public class TitleImageTextBinding extends AbstractTitleItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, so no view is looked up by id; all three slots come from the views' binding tags,
     * which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    private final QBombCardView cardView;
    private final ASImageViewHWRatio image;

    public TitleImageTextBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: card root 0, title text 1, image 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TitleImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (JFBoldTextView) bindings[1]
            );
        this.cardView = (QBombCardView) bindings[0];
        this.cardView.setTag(null);
        this.image = (ASImageViewHWRatio) bindings[2];
        this.image.setTag(null);
        this.titleText.setTag(null);
        // mark the root view as bound
        setRootTag(root);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Registering slot 0 routes the item's property changes to onFieldChange with localFieldId
        // 0.
        updateRegistration(0, Item);
        this.mItem = Item;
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
        else if (fieldId == 42) {
            // Item.title
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 35) {
            // Item.img
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any field id other than 0, 42 and 35 is ignored and returns false, requesting no rebind.
        return false;
    }

    // applies the dirty bindings to the views
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImg = null;
        java.lang.String itemTitle = null;

        MainRvItemData mItem = this.mItem;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd is 0x8 | 0x4 | 0x1, the full-refresh, img and item bits; a null item leaves
                // itemImg null.
                if ((dirtyFlags & 0xdL) != 0 && mItem != null) {
                    itemImg = mItem.getImg();
                }

                // 0xb is 0x8 | 0x2 | 0x1. Example: a title change sets 0x2, so 0x2 & 0xb is
                // nonzero and the title is reread, while 0x2 & 0xd is zero and the image is left
                // alone.
                if ((dirtyFlags & 0xbL) != 0 && mItem != null) {
                    itemTitle = mItem.getTitle();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingImageLoader.loadImage(this.image, itemImg);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // With no item, setText receives null for the title.
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): Item
        flag 1 (0x2L): Item.title
        flag 2 (0x4L): Item.img
        flag 3 (0x8L): all
    flag mapping end*/
}
