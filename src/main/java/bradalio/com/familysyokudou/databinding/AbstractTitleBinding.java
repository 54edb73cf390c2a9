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

public abstract class AbstractTitleBinding extends ViewDataBinding {

    public final JFBoldTextView titleText;
    /**
     * Null until setItem assigns it; TitleImageBinding reads it when loading the image.
     */
    protected MainRvItemData mItem;


    protected AbstractTitleBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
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
