/*
 * Abstract binding base for a food list layout that only keeps final references to five views: two
 * bold titles, a horizontal scroll view, a linear layout and a RecyclerView. It declares no data
 * variables, so a subclass only has to find the views and pass them in.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bradalio.com.familysyokudou.widget.JFBoldTextView;

public abstract class FoodListBaseBinding extends ViewDataBinding {
    public final JFBoldTextView tvFoodTitle;
    public final HorizontalScrollView hScroll;
    public final LinearLayout llRaw;
    public final RecyclerView recycler;
    public final JFBoldTextView tvSeasonTitle;

    protected FoodListBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, JFBoldTextView tvFoodTitle,
                                  HorizontalScrollView hScroll, LinearLayout llRaw, RecyclerView recycler,
                                  JFBoldTextView tvSeasonTitle) {
        // The local field count goes to ViewDataBinding, which sizes its table of observed objects
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvFoodTitle = tvFoodTitle;
        this.hScroll = hScroll;
        this.llRaw = llRaw;
        this.recycler = recycler;
        this.tvSeasonTitle = tvSeasonTitle;
    }
}
