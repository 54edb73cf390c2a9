/*
 * Binds a layout with a LinearLayout root, a value TextView, a RecyclerView and a Button, and
 * hands those three views to BalanceBaseBinding for other code to fill. It declares no binding
 * variables and observes no fields. Its dirty flag therefore only marks that a first pass is
 * pending, and executeBindings merely clears it.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import xyz.bradalio.ququjiafan.R;

public class BalanceBinding extends BalanceBaseBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root,
		// so the array needs 4 entries.
		sViewsWithIds = new SparseIntArray();
			sViewsWithIds.put( R.id.balance_value, 1 );
			sViewsWithIds.put( R.id.balance_rv, 2 );
			sViewsWithIds.put( R.id.balance_recharge_btn, 3 );
	}
	// views
	private final LinearLayout root;

	// runtime
	private long dirtyFlags = -1;

	public BalanceBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private BalanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero observed local fields, which is why onFieldChange has nothing to dispatch.
		super(bindingComponent, root, 0
			, (Button) bindings[3]
			, (RecyclerView) bindings[2]
			, (TextView) bindings[1]
			);
		this.root = (LinearLayout) bindings[0] ;
		this.root.setTag(null);
		setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Keeps hasPendingBindings true until the first executeBindings clears the flag.
				dirtyFlags = 0x1L;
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
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// The flags are taken and cleared under the lock; no view depends on them, so nothing else
		// happens.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}
}
