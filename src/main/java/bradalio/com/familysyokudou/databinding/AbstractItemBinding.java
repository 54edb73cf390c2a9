/*
 * Base binding that exposes no views and only holds a MainRvItemData, stored by subclass setItem
 * and returned by getItem.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;

public abstract class AbstractItemBinding extends ViewDataBinding {

    /**
     * Null until a subclass setItem assigns it.
     */
    protected MainRvItemData mItem;


    protected AbstractItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    ) {
        super(bindingComponent, root_, localFieldCount);
    }


    public abstract void setItem(MainRvItemData Item);

    public MainRvItemData getItem() {
        return mItem;
    }

}
