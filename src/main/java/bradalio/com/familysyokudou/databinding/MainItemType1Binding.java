/*
 * Declares the sale banner row binding, with the same shape as the plain banner row: a tip text
 * view and a bold banner text view fed from one MainRvItemData. Subclasses implement setItem to
 * store, observe and rebind the item; getItem returns mItem, which is null until one is set.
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

public abstract class MainItemType1Binding extends ViewDataBinding {
  @NonNull
  public final TextView bannerTipText;

  @NonNull
  public final JFBoldTextView bannerText;

  @Nullable
  protected MainRvItemData mItem;

  protected MainItemType1Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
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
