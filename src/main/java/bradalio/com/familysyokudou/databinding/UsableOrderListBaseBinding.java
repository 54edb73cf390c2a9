/*
 * Abstract binding base for the usable-order list layout, holding final references to its root
 * LinearLayout and a RecyclerView. It declares no data variables.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class UsableOrderListBaseBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final RecyclerView usableOrderRv;

    protected UsableOrderListBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout llRoot,
                                         RecyclerView usableOrderRv) {
        // The local field count is passed through to ViewDataBinding before the two view fields
        // are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.usableOrderRv = usableOrderRv;
    }
}
