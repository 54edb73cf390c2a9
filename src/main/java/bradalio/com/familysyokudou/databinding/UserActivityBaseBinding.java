/*
 * Abstract binding base exposing one FrameLayout container as a final field, with no data
 * variables.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class UserActivityBaseBinding extends ViewDataBinding {
    public final FrameLayout flContainer;

    protected UserActivityBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , FrameLayout flContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        // Subclasses pass in the container view already found in the layout.
        this.flContainer = flContainer;
    }
}
