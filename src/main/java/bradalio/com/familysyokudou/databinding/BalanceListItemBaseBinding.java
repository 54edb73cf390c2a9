/*
 * Abstract binding base for a balance list row that holds one BalanceListItemData variable.
 * Subclasses supply the setter; the getter returns the protected field.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.BalanceListItemData;

public abstract class BalanceListItemBaseBinding extends ViewDataBinding { 
    protected BalanceListItemData mBalanceItem;

    protected BalanceListItemBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
 
    public abstract void setBalanceItem(BalanceListItemData balanceItem);

    /**
     * Nothing in this class assigns mBalanceItem, so this returns null until a subclass sets it.
     */
    public BalanceListItemData getBalanceItem() {
        return mBalanceItem;
    }
}
