/*
 * Declares a QR-code image and a canteen-name text for a usable-order view, plus the
 * UsableOrderItemData they show, which subclasses read when binding.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bradalio.com.familysyokudou.models.UsableOrderItemData;

public abstract class UsableOrderBaseBinding extends ViewDataBinding {

	// views
	public final ImageView qrcode;
	public final TextView canteenName;
	// variables
 	protected UsableOrderItemData mData;

    /**
     * Only stores the two views after ViewDataBinding has set up the root and the observed-field
     * count.
     */
    protected UsableOrderBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView qrcode, TextView canteenName) {
        super(bindingComponent, root, localFieldCount);
        this.qrcode = qrcode;
        this.canteenName = canteenName;
    }
}
