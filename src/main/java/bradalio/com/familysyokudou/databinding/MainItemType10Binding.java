/*
 * Declares the banner row binding: two text views for the banner title and its tip, plus the
 * MainRvItemData item they show. setItem is left to the subclass, which stores the item in mItem
 * and schedules a rebind; getItem returns that field, which is null before any item is set.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.widget.JFBoldTextView;

public abstract class MainItemType10Binding extends ViewDataBinding {
  @NonNull
  public final TextView bannerTipText;

  @NonNull
  public final JFBoldTextView bannerText;

  @Nullable
  protected MainRvItemData mItem;

  protected MainItemType10Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView bannerTipText, JFBoldTextView bannerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerTipText = bannerTipText;
    this.bannerText = bannerText;
  }

  public abstract void setItem(@Nullable MainRvItemData item);

  public MainRvItemData getItem() {
    return mItem;
  }
}
