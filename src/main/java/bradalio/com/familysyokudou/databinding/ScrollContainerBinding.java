/*
 * Locates a horizontal scroll view and a linear layout container under a linear root and binds no
 * data to them, having no item variable. The constructor's invalidateAll marks a full refresh
 * (0x2), and executeBindings only clears the flags, so after the first pass hasPendingBindings
 * reports false unless onChangeItem sets bit 0x1.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;

import xyz.bradalio.ququjiafan.R;

public class ScrollContainerBinding extends AbstractScrollContainerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        // The scroll view goes to slot 1 and the container to slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.main_rv_item_7_hsv, 1);
        sViewsWithIds.put(R.id.main_rv_item_7_container, 2);
    }

    public ScrollContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ScrollContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The container (slot 2) is passed before the scroll view (slot 1), matching the base
        // constructor's parameter order.
        super(bindingComponent, root, 1,
            (LinearLayout) bindings[2]
            , (HorizontalScrollView) bindings[1]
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
        // Every variable id is rejected, since this binding stores no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // This class registers nothing in slot 0, so it never itself routes a change here.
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
