/*
 * Loads an item's image into a card whose bold title text it exposes but never writes. setItem
 * registers the item in slot 0, sets bit 0x1 and requests a rebind; onChangeItem sets 0x1 for a
 * whole-item change or 0x2 for img, and invalidateAll sets 0x4. executeBindings takes and clears
 * the flags and, when any of those three bits is set, reads the image url and hands it to the
 * loader.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.utils.binding.BindingImageLoader;
import bradalio.com.familysyokudou.widget.JFBoldTextView;
import bradalio.com.familysyokudou.widget.QBombCardView;
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio;

import xyz.bradalio.ququjiafan.R;

public class TitleImageBinding extends AbstractTitleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final QBombCardView cardView;
    /**
     * Kept private here because the base class exposes only the title text.
     */
    private final ASImageViewHWRatio image;

    static {
        // The title text is found by id at slot 2; the root card is slot 0 and the image slot 1.
        sViewsWithIds.put(R.id.textView4, 2);
    }

    public TitleImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TitleImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (JFBoldTextView) bindings[2]
            );
        this.cardView = (QBombCardView) bindings[0];
        this.cardView.setTag(null);
        this.image = (ASImageViewHWRatio) bindings[1];
        // Only the root and the image have their tags cleared; the title text, found by id, is not
        // touched.
        this.image.setTag(null);
        // mark the root view as bound
        setRootTag(root);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Registering slot 0 makes the item's property changes arrive at onFieldChange.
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
        else if (fieldId == 35) {
            // Item.img
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // A title change (field id 42) also lands here and returns false, because this binding
        // does not write the title.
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

        MainRvItemData mItem = this.mItem;

        // 0x7 joins the item, img and full-refresh bits. Example: setItem gives 0x1, and 0x1 & 0x7
        // is nonzero, so the url is read; with a null item it stays null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (mItem != null) {
                    itemImg = mItem.getImg();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs under the same mask as the read, so the loader always gets the value just read.
            BindingImageLoader.loadImage(this.image, itemImg);
        }
    }
    /* flag mapping
        flag 0 (0x1L): Item
        flag 1 (0x2L): Item.img
        flag 2 (0x4L): all
    flag mapping end*/
}
