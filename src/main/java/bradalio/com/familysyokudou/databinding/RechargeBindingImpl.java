/*
 * Finds the recharge layout's five views by id under a FrameLayout root and hands them to
 * RechargeBinding. Nothing is bound or observed, so invalidateAll's bit 0x1 is the only flag.
 * executeBindings just clears that bit, which returns hasPendingBindings to false.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import xyz.bradalio.ququjiafan.R;

public class RechargeBindingImpl extends RechargeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Indexes 1 to 5 come from these ids, in this order: balance text, price list, type row,
     * protocol text and button. Index 0 is the root.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.balance_value, 1);
        viewsWithIds.put(R.id.rv_recharge_price, 2);
        viewsWithIds.put(R.id.recharge_type_ll, 3);
        viewsWithIds.put(R.id.tv_protocol, 4);
        viewsWithIds.put(R.id.recharge_btn, 5);
    }

    public RechargeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private RechargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The entries are passed in the base constructor's order, indexes 1, 5, 3, 2, 4.
        // localFieldCount is 0 because nothing is observed.
        super(bindingComponent, root, 0, ((TextView) bindings[1]),
                ((Button) bindings[5]),
                ((LinearLayout) bindings[3]),
                ((RecyclerView) bindings[2]),
                ((TextView) bindings[4])
        );
        this.rootLayout = ((FrameLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single full-refresh bit 0x1 and requests a rebind.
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
        // Takes and clears the flags under the lock without touching any view.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
