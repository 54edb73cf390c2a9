/*
 * Base binding exposing a horizontal scroll view and a linear layout container with no item
 * variable, so callers work on these two views directly.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractScrollContainerBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final HorizontalScrollView scrollView;


    /**
     * The container comes before the scroll view here, so subclasses must pass them in this order.
     */
    protected AbstractScrollContainerBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , LinearLayout container
    , HorizontalScrollView scrollView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.scrollView = scrollView;
    }


}
