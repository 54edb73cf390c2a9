/*
 * Concrete binding for the usable-order list layout: it puts the root LinearLayout and the
 * RecyclerView into the base fields and binds no data. Each rebind pass only clears the dirty
 * bits.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import xyz.bradalio.ququjiafan.R;

public class UsableOrderListBinding extends UsableOrderListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The RecyclerView goes to slot 1 and the root is slot 0, so mapBindings fills a two-slot
        // array.
        sViewsWithIds.put(R.id.usable_order_rv, 1);
    }

    /**
     * -1 keeps the binding pending until invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public UsableOrderListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private UsableOrderListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0], (RecyclerView) bindings[1]);
        this.llRoot.setTag(null);
        setRootTag(root);
        // Sets 0x1 and schedules one pass, which writes nothing and leaves no bits pending.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
        // No variables exist here, so every id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }
}
