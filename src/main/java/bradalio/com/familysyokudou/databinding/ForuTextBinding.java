/*
 * Binds a linear layout holding a bold title text to a MainRvItemData without writing to any view:
 * executeBindings only takes and clears the dirty flags. setItem just stores the item, so the only
 * rebind request comes from invalidateAll, which the constructor calls once. Bit 0x1 marks an item
 * change and 0x2 a full refresh.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.widget.JFBoldTextView;

import xyz.bradalio.ququjiafan.R;

public class ForuTextBinding extends AbstractForuTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the title's view id to slot 1 of the array mapBindings fills; slot 0 is the root
     * layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The constructor's invalidateAll replaces this with 0x2 before any binding pass.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.cprv_foru_tv, 1);
    }

    public ForuTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ForuTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed-field slot is reserved, the slot 0 that onFieldChange switches on.
        super(bindingComponent, root, 1,
            (JFBoldTextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // mark the root view as bound
        setRootTag(root);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only variable id 18 is accepted, and it goes to setItem; false tells the caller this
        // layout has no such variable.
        if (variableId == 18) {
            setItem((MainRvItemData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(MainRvItemData Item) {
        // Nothing is registered, flagged or rebound here, so a new item alone leaves
        // hasPendingBindings unchanged, and within this class its field changes never reach
        // onFieldChange.
        this.mItem = Item;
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
        return false;
    }

    // nothing is bound; only clears the dirty flags
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): Item
        flag 1 (0x2L): all
    flag mapping end*/
}
