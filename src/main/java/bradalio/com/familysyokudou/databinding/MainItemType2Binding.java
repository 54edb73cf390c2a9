/*
 * Declares the product card binding with seven views: a bold title, a price text, a ratio-sized
 * image, booking and remain texts, and a sold-out picture and text, plus the MainRvItemData item
 * they display. The constructor only stores the views a subclass hands in. The subclass implements
 * setItem to keep the item in mItem, and getItem returns that field.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.MainRvItemData;
import bradalio.com.familysyokudou.widget.JFBoldTextView;
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio;

public abstract class MainItemType2Binding extends ViewDataBinding {
  @NonNull
  public final TextView bookText;

  @NonNull
  public final ASImageViewHWRatio image;

  @NonNull
  public final TextView remainText;

  @NonNull
  public final ImageView soldoutPic;

  @NonNull
  public final TextView soldoutText;

  @NonNull
  public final JFBoldTextView title;

  @NonNull
  public final TextView tvItemPrice;

  @Nullable
  protected MainRvItemData mItem;

  /**
   * Each parameter after the local field count goes to the like-named field, so a subclass must
   * pass the views in this order, from bookText to tvItemPrice.
   */
  protected MainItemType2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView bookText, ASImageViewHWRatio image, TextView remainText, ImageView soldoutPic,
      TextView soldoutText, JFBoldTextView title, TextView tvItemPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookText = bookText;
    this.image = image;
    this.remainText = remainText;
    this.soldoutPic = soldoutPic;
    this.soldoutText = soldoutText;
    this.title = title;
    this.tvItemPrice = tvItemPrice;
  }

  public abstract void setItem(@Nullable MainRvItemData item);

  public MainRvItemData getItem() {
    return mItem;
  }
}
