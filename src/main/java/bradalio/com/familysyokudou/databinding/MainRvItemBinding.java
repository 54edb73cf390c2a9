/*
 * Binds a list-row layout whose root is its only mapped view, and holds one MainRvItemData item
 * set through setVariable or setItem. Field-change callbacks for local field 0 mark bit 0x1 dirty,
 * and invalidateAll marks 0x2. executeBindings takes and clears the flags without touching any
 * view.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;

public class MainRvItemBinding extends AbstractItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view has an id to look up, so mapBindings only needs one slot, the root.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final View root;

    // runtime
    private long dirtyFlags = -1;

    public MainRvItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MainRvItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed local field, slot 0, which is the slot onFieldChange dispatches
        // on.
        super(bindingComponent, root, 1);
        this.root = (View) bindings[0] ;
        this.root.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 18 is accepted; the boolean tells the caller whether the id was
        // handled.
        if (variableId == 18) {
            setItem((MainRvItemData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(MainRvItemData item) {
        // Keeps the item in the mItem field inherited from AbstractItemBinding.
        this.mItem = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot other than 0 is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeData((MainRvItemData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(MainRvItemData Data, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole object changed, and returning true asks ViewDataBinding
            // for a rebind; any other field id returns false.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen together under the lock, so a flag set concurrently is kept
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
