/*
 * Concrete binding for the food list layout that puts the root LinearLayout and five id-located
 * views into the base fields and binds no data. Construction maps the view tree once.
 * invalidateAll then schedules an executeBindings pass that has nothing to write and only clears
 * the dirty bits.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bradalio.com.familysyokudou.widget.JFBoldTextView;

import xyz.bradalio.ququjiafan.R;

public class FoodListBinding extends FoodListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
     * the ids use slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.food_title, 1);
        sViewsWithIds.put(R.id.h_scroll, 2);
        sViewsWithIds.put(R.id.ll_raw, 3);
        sViewsWithIds.put(R.id.season_title, 4);
        sViewsWithIds.put(R.id.recycler, 5);
    }

    private final LinearLayout mroot;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FoodListBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the five ids listed above plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FoodListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields because the layout has no variables. Slots 5 and 4 are passed
        // in the base's recycler-then-season-title parameter order.
        super(bindingComponent, root, 0
                , (JFBoldTextView) bindings[1], (HorizontalScrollView) bindings[2], (LinearLayout) bindings[3], (RecyclerView) bindings[5],
                (JFBoldTextView) bindings[4]);
        this.mroot = (LinearLayout) bindings[0];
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
        // No variable ids are known here, so every call reports false.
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
        return false;
    }
}
