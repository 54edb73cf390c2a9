/*
 * Abstract base for the canteen location row binding: it holds the five views found in the layout
 * as public final fields plus the currently bound CanteenLocItemData, and leaves setItem to the
 * subclass that tracks changes and writes the views.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.CanteenLocItemData;

public abstract class CanteenLocItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView detailLoc;
    @NonNull
    public final TextView canteenName;
    @NonNull
    public final ImageView imgLocation;
    @NonNull
    public final TextView otherCanteen;
    @NonNull
    public final RelativeLayout rlCanteen;

    /**
     * Set by the implementation's setItem and read back when its bindings run.
     */
    protected CanteenLocItemData mItem;

    protected CanteenLocItemBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                    TextView detailLoc, TextView canteenName, ImageView imgLocation,
                                    TextView otherCanteen, RelativeLayout rlCanteen) {
        // _localFieldCount is passed on as the number of observable objects the binding watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.detailLoc = detailLoc;
        this.canteenName = canteenName;
        this.imgLocation = imgLocation;
        this.otherCanteen = otherCanteen;
        this.rlCanteen = rlCanteen;
    }

    public abstract void setItem(@Nullable CanteenLocItemData Item);
}
