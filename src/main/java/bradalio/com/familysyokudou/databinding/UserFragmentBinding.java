/*
 * Declares the user page binding: six views kept for direct access (the shadow container, the
 * avatar and four icons) and two bound variables, the UserFragment that receives row clicks and
 * the MemberData whose fields fill the page. Subclasses implement setFragment and setMember to
 * store a value and rebind; the getters return the stored fields, null until set.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.member.MemberData;
import bradalio.com.familysyokudou.presenter.UserFragment;
import bradalio.com.familysyokudou.widget.CircleImage;
import bradalio.com.familysyokudou.widget.ShadowLayout;

public abstract class UserFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final CircleImage avatar;

  @NonNull
  public final ImageView ordersIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final ImageView otherPayIcon;

  @NonNull
  public final ImageView balanceIcon;

  @Nullable
  protected UserFragment mFragment;

  @Nullable
  protected MemberData mMember;

  /**
   * The six view parameters follow the field order from shadowLayout to balanceIcon, and each is
   * stored as passed.
   */
  protected UserFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ShadowLayout shadowLayout, CircleImage avatar, ImageView ordersIcon, ImageView rightArrow,
      ImageView otherPayIcon, ImageView balanceIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shadowLayout = shadowLayout;
    this.avatar = avatar;
    this.ordersIcon = ordersIcon;
    this.rightArrow = rightArrow;
    this.otherPayIcon = otherPayIcon;
    this.balanceIcon = balanceIcon;
  }

  public abstract void setFragment(@Nullable UserFragment fragment);

  public UserFragment getFragment() {
    return mFragment;
  }

  public abstract void setMember(@Nullable MemberData member);

  public MemberData getMember() {
    return mMember;
  }
}
