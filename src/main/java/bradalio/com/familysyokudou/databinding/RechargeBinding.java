/*
 * Holds the recharge screen's views that other code reaches directly: the balance text, the price
 * RecyclerView, the recharge-type row, the protocol text and the recharge button. The subclass
 * fills them from the mapped layout and binds no variables.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RechargeBinding extends ViewDataBinding {

    /**
     * localFieldCount is forwarded to ViewDataBinding unchanged; RechargeBindingImpl passes 0.
     */
    protected RechargeBinding(DataBindingComponent bindingComponent, View view, int localFieldCount, TextView balanceValue, Button rechargeButton, LinearLayout rechargeTypeLayout, RecyclerView priceRecycler, TextView protocolText) {
        super(bindingComponent, view, localFieldCount);
        this.balanceValue = balanceValue;
        this.rechargeButton = rechargeButton;
        this.rechargeTypeLayout = rechargeTypeLayout;
        this.priceRecycler = priceRecycler;
        this.protocolText = protocolText;
    }

    @NonNull
    public final Button rechargeButton;
    @NonNull
    public final LinearLayout rechargeTypeLayout;
    public final RecyclerView priceRecycler;
    @NonNull
    public final TextView protocolText;
    @NonNull
    public final TextView balanceValue;
}
