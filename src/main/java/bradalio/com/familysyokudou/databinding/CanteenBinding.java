/*
 * Exposes the canteen layout's RecyclerView as a public final field, which the subclass fills from
 * the mapped views.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CanteenBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView canteenRecycler;

    /**
     * localFieldCount is handed to ViewDataBinding unchanged.
     */
    protected CanteenBinding(DataBindingComponent bindingComponent, View view, int localFieldCount, RecyclerView canteenRecycler) {
        super(bindingComponent, view, localFieldCount);
        this.canteenRecycler = canteenRecycler;
    }
}
