/*
 * Base binding for a layout exposing one bold title text and holding a MainRvItemData that
 * subclasses store in setItem and getItem returns unchanged.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.widget.JFBoldTextView;

public abstract class AbstractTitleItemBinding extends ViewDataBinding {

    public final JFBoldTextView titleText;
    /**
     * Null until setItem assigns it; TitleImageTextBinding reads it for both the image and the
     * title.
     */
    protected MainRvItemData mItem;


    protected AbstractTitleItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , JFBoldTextView titleText
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.titleText = titleText;
    }


    public abstract void setItem(MainRvItemData Item);

    public MainRvItemData getItem() {
        return mItem;
    }

}
