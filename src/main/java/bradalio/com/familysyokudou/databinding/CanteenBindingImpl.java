/*
 * Maps the canteen layout onto CanteenBinding. It locates the root LinearLayout and the
 * RecyclerView, clears the root tag and requests a first rebind. No values are written to views.
 * executeBindings only consumes the pending dirty bits, so hasPendingBindings turns false after
 * each pass. Bit 0x2 is the full-refresh bit.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bradalio.com.familysyokudou.models.MainRvItemData;

import xyz.bradalio.ququjiafan.R;

public class CanteenBindingImpl extends CanteenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // The RecyclerView is found by its id at index 1; index 0 is the root.
        viewsWithIds.put(R.id.canteen_recycler, 1);
    }

    public CanteenBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private CanteenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as localFieldCount, so observable slot 0 exists for onFieldChange.
        super(bindingComponent, root, 1, ((RecyclerView) bindings[1]));
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x2 and requests a rebind; the pass that follows only clears it.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChanged((MainRvItemData) observable, fieldId);
        }
        return false;
    }


    /**
     * fieldId 0 sets bit 0x1 and returns true. Any other field id leaves the flags untouched and
     * returns false.
     */
    private boolean onItemChanged(MainRvItemData item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock; no view is written.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
