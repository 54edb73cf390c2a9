/*
 * Base binding for a layout exposing one text view and a stored MainRvItemData; each subclass
 * decides in setItem whether storing the item triggers any rebinding.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;

public abstract class AbstractMoreBinding extends ViewDataBinding {

    public final TextView textView;
    /**
     * Null until setItem assigns it; getItem returns it as stored.
     */
    protected MainRvItemData mItem;


    protected AbstractMoreBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView textView
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.textView = textView;
    }


    public abstract void setItem(MainRvItemData Item);

    public MainRvItemData getItem() {
        return mItem;
    }

}
