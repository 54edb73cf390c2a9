/*
 * Builds the index screen binding from an inflated view tree. The public constructor collects the
 * views with mapBindings, and the private one casts them into the base fields, clears the refresh
 * layout's tag and marks the binding dirty. No variables or observed fields exist, so setVariable
 * always returns false and executeBindings only takes and clears the dirty flags under the
 * instance lock.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import xyz.bradalio.ququjiafan.R;

public class MainIndexFragmentBindingImpl extends MainIndexFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The list has no binding expression, so it is found by its id and stored at index 1;
        // index 0 holds the root refresh layout.
        sViewsWithIds.put(R.id.main_index_fragment_rv, 1);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public MainIndexFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for 2 slots: the root at 0 and the id-found list at 1, matching the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainIndexFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (SmartRefreshLayout) bindings[0]
            );
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // The dirty field starts with every bit set; invalidateAll replaces that with the single
        // bit 0x1 and requests a rebind, and hasPendingBindings reports true until executeBindings
        // zeroes it.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
