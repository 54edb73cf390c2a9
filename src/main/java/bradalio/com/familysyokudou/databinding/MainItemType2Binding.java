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

/**
 * Base binding for the product item: title, subtitle, image, tag, price, name and tip views.
 */
public abstract class MainItemType2Binding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ASImageViewHWRatio imageView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final JFBoldTextView nameText;

  @NonNull
  public final TextView tipText;

  /**
   * The item is the only variable and may be null.
   */
  @Nullable
  protected MainRvItemData mItem;

  /**
   * Views are assigned once in the constructor, in the order the implementation passes them.
   */
  protected MainItemType2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ASImageViewHWRatio imageView, TextView subtitleText, ImageView tagImage,
      TextView priceText, JFBoldTextView nameText, TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
    this.tagImage = tagImage;
    this.priceText = priceText;
    this.nameText = nameText;
    this.tipText = tipText;
  }

  public abstract void setItem(@Nullable MainRvItemData item);
}
