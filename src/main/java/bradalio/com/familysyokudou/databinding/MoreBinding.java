/*
 * Binds a relative layout with one text view to a MainRvItemData without writing to any view:
 * executeBindings only takes and clears the dirty flags. setItem just stores the item, so the
 * constructor's invalidateAll is the only rebind request here. Bit 0x1 marks an item change and
 * 0x2 a full refresh.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;

import xyz.bradalio.ququjiafan.R;

public class MoreBinding extends AbstractMoreBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Overwritten with 0x2 by the constructor's invalidateAll before any binding pass.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    static {
        // The text view is found by id at slot 1 of the bindings array; the root layout is slot 0.
        sViewsWithIds.put(R.id.tv_more, 1);
    }

    public MoreBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
            (TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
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
        // Only id 18 is handled, by setItem; other ids return false so the caller knows this
        // layout lacks them.
        if (variableId == 18) {
            setItem((MainRvItemData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(MainRvItemData Item) {
        // There is no observer registration and no dirty flag, so later changes inside the item do
        // not reach onFieldChange through this class.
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
                    // Sets the item bit, which executeBindings clears without using.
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
