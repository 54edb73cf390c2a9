/*
 * Concrete binding for the user activity layout. It keeps the CoordinatorLayout root privately and
 * hands the FrameLayout container to the base field. It binds no data, so rebinding only clears
 * the dirty bits.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import xyz.bradalio.ququjiafan.R;

public class UserActivityBinding extends UserActivityBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The container sits in slot 1 of a two-slot array; slot 0 is the CoordinatorLayout root.
        sViewsWithIds.put(R.id.user_activity_fragment_container, 1);
    }

    /**
     * -1 keeps the binding pending until invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;
    private final CoordinatorLayout mroot;

    public UserActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private UserActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]);
        this.mroot = (CoordinatorLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then links this binding to the root
        // view.
        this.mroot.setTag(null);
        setRootTag(root);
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
        // There are no bindable variables, so every id returns false.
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
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }
}
