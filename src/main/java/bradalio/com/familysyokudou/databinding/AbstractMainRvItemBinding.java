/*
 * Base binding for a menu card exposing a book text, a ratio-sized image, a bold title and a price
 * text, plus the item they show; subclasses choose which of these views their binding pass writes.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.widget.JFBoldTextView;
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio;

public abstract class AbstractMainRvItemBinding extends ViewDataBinding {

    public final TextView bookText;
    public final ASImageViewHWRatio image;
    public final JFBoldTextView title;
    public final TextView tvItemPrice;
    protected MainRvItemData mItem;


    /**
     * Subclasses locate and cast the four views and pass them in this parameter order; each is
     * kept in a final field for the binding's lifetime.
     */
    protected AbstractMainRvItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView bookText
    , ASImageViewHWRatio image
    , JFBoldTextView title
    , TextView tvItemPrice
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.bookText = bookText;
        this.image = image;
        this.title = title;
        this.tvItemPrice = tvItemPrice;
    }


    public abstract void setItem(MainRvItemData Item);

    public MainRvItemData getItem() {
        return mItem;
    }

}
