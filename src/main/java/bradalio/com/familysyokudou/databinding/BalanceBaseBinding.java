package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the balance screen (layout activity_balance): its three views, no variables.
 */
public abstract class BalanceBaseBinding extends ViewDataBinding {

    public final Button balanceRechargeBtn;
    public final RecyclerView balanceRv;
    public final TextView balanceValue;

    /**
     * The subclass finds the three views and hands them in. The fields are final, so they stay
     * fixed for the life of the binding.
     */
    protected BalanceBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            Button balanceRechargeBtn, RecyclerView balanceRv, TextView balanceValue) {
        // localFieldCount tells ViewDataBinding how many observed fields the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.balanceRechargeBtn = balanceRechargeBtn;
        this.balanceRv = balanceRv;
        this.balanceValue = balanceValue;
    }
}
