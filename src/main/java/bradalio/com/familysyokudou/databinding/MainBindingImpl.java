/*
 * Finds the main layout's views by id, hands them to MainBinding and clears the root tag. It binds
 * no variables and observes no fields. A rebind therefore only clears the single full-refresh bit
 * 0x1 that invalidateAll sets, and hasPendingBindings returns to false after each pass.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import xyz.bradalio.ququjiafan.R;

public class MainBindingImpl extends MainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The ids of the five named views map to indexes 1 to 5; index 0 is the CoordinatorLayout
     * root.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final CoordinatorLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.main_nsv, 1);
        viewsWithIds.put(R.id.tv_error, 2);
        viewsWithIds.put(R.id.btn_retry, 3);
        viewsWithIds.put(R.id.main_fab, 4);
        viewsWithIds.put(R.id.main_fab2, 5);
    }

    public MainBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six entries, covering indexes 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, since nothing is observed; onFieldChange therefore always returns
        // false.
        super(bindingComponent, root, 0, ((Button) bindings[3]),
                ((FloatingActionButton) bindings[4]),
                ((FloatingActionButton) bindings[5]),
                ((LinearLayout) bindings[1]),
                ((TextView) bindings[2])
        );
        this.rootLayout = ((CoordinatorLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x1 and requests a rebind, which executeBindings then clears.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
