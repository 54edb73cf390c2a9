/*
 * Holds the three views of the recharge screen as final fields: a recharge button, a price list
 * and a balance text. The constructor stores what a subclass passes, and no variable or item is
 * bound here.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RechargeBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button rechargeButton;

  @NonNull
  public final RecyclerView priceRecycler;

  @NonNull
  public final TextView balanceValue;

  /**
   * The views must come in the order button, list, balance text, since each parameter goes to the
   * like-named field.
   */
  protected RechargeBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button rechargeButton, RecyclerView priceRecycler, TextView balanceValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rechargeButton = rechargeButton;
    this.priceRecycler = priceRecycler;
    this.balanceValue = balanceValue;
  }
}
