/*
 * Fills the order detail card's text views from one UsableOrderItemData: order id, canteen, create
 * time, price with the currency text, pay channel, meal name with count, and a status line.
 * setItem registers the item as observed field 0. Its property changes then reach onFieldChange,
 * which maps each property id to a dirty bit. executeBindings takes the bits under the lock, calls
 * only the item getters whose masks match, and writes only the matching views. Bit 0x100 is the
 * invalidate-all bit and appears in every mask, so a full invalidation redraws every view.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import bradalio.com.familysyokudou.models.UsableOrderItemData;

import xyz.bradalio.ququjiafan.R;

/**
 * Binds the order detail screen: each setter or observed property change sets dirty bits, and
 * executeBindings writes only the views whose bits are set.
 */
public class OrderDetailBindingImpl extends OrderDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the array slot for each view found by id; slots 0 to 7 are not listed here, and those
     * are the views this class clears tags on and writes to.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cardview, 8);
        sViewsWithIds.put(R.id.constraint, 9);
        sViewsWithIds.put(R.id.order_title, 10);
        sViewsWithIds.put(R.id.textView5, 11);
        sViewsWithIds.put(R.id.textView11, 12);
        sViewsWithIds.put(R.id.textView12, 13);
        sViewsWithIds.put(R.id.textView15, 14);
        sViewsWithIds.put(R.id.textView17, 15);
        sViewsWithIds.put(R.id.textView19, 16);
        sViewsWithIds.put(R.id.button, 17);
        sViewsWithIds.put(R.id.order_rv_qrcode, 18);
        sViewsWithIds.put(R.id.tv_tip, 19);
    }

    /**
     * -1 marks every bit until the constructor's invalidateAll replaces it with 0x100 alone.
     */
    private long mDirtyFlags = -1L;

    public OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps the layout into a 20-slot array: the twelve ids in the table at slots 8 to 19, plus
        // slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed-field slot, which setItem fills by registering the item as local
        // field 0.
        super(bindingComponent, root, 1
                , (Button) bindings[17], (CardView) bindings[8], (ConstraintLayout) bindings[9], (ImageView) bindings[18],
                (TextView) bindings[6], (TextView) bindings[10], (RelativeLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[12], (TextView) bindings[13], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[14], (TextView) bindings[5], (TextView) bindings[15], (TextView) bindings[16],
                (TextView) bindings[7], (TextView) bindings[11], (TextView) bindings[1], (TextView) bindings[19]);
        // Clears the tags on the row layout and on the seven text views that executeBindings
        // writes.
        this.tvCanteenName.setTag(null);
        this.rlItem.setTag(null);
        this.tvCreateTime.setTag(null);
        this.tvPrice.setTag(null);
        this.tvPayChannel.setTag(null);
        this.tvMeal.setTag(null);
        this.tvStatus.setTag(null);
        this.tvOrderId.setTag(null);
        // Links this binding to root so it can be looked up again from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is the bit every mask in executeBindings tests, so the next pass rereads the
            // item and rewrites all seven text views.
            mDirtyFlags = 0x100L;
        }
        // Schedules the executeBindings pass instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left over, set by the setter or a property change and not yet consumed,
            // means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 3 is the item variable. A null value passes the cast and clears the item; an object
        // of another type makes the cast throw.
        if (variableId == 3) {
            setItem((UsableOrderItemData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(UsableOrderItemData item) {
        // Swaps the object observed in slot 0 first, so later property changes of the new item,
        // not the old one, reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            // Bit 0x1 is in every view mask of executeBindings (0x131, 0x109, 0x181, 0x101, 0x105,
            // 0x141, 0x103), so a new item refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that variable 3 changed, before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeItem((UsableOrderItemData) object, fieldId);
        }
        return false;
    }

    // marks the bindings that depend on the changed property of the item as dirty
    private boolean onChangeItem(UsableOrderItemData Item, int fieldId) {
        // Field 0 means all properties changed; the other ids map to one bit each: 0x2 create
        // time, 0x4 price, 0x8 pay channel, 0x10 meal name, 0x20 meal count, 0x40 canteen name,
        // 0x80 countdown tip (status).
        if (fieldId == 0) {
            // Each branch sets its bit under the same lock executeBindings uses to take the bits,
            // so a change that arrives during a pass is kept for the next one.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 57) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 15) {
            // Example: property 15 sets 0x4, and only mask 0x105 contains it, so a price change
            // rereads the price and rewrites tvPrice alone.
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unmapped property id returns false, so no view depends on it and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the bits and clears the field in one locked step; bits set after this point
            // wait for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local keeps its default unless its mask matches below, and each one is written to
        // a view only under that same mask.
        String itemStatuName = "";
        float itemPrice = 0;
        long itemSecond1 = 0;
        String itemPayChannelName = "";
        String itemCanteenName = "";
        String itemOrderId = "";
        String appRmbIcon = "";
        int itemStatu = 0;
        String itemCountdownTip = "";
        String itemCreateTime = "";
        boolean conditionItem = false;
        String itemMealName = "";
        String itemMealNums = "";
        String details = "";
        UsableOrderItemData item = this.item;
        String stringValueOfItemPrice1 = "";

        boolean itemStatu_2 = false;
        String itemMealNameAndAsterisk = "";
        // 0x1ff covers bits 0x1 to 0x100, the only ones mDirtyFlags can hold. Bits 0x200 and above
        // are set only on this local copy further down.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // This mask joins the item, meal name, meal count and invalidate-all bits, because the
            // meal text depends on both properties.
            if ((dirtyFlags & 0x131L) != 0) {
                // read item.mealName
                itemMealName = (item != null) ? item.getMealName() : null;
                // read item.mealNums
                itemMealNums = (item != null) ? item.getMealNums() : null;

                itemMealNameAndAsterisk = itemMealName + tvMeal.getResources().getString(R.string.asterisk);

                // Example: meal name Rice and count 2 give Rice, then the asterisk string
                // resource, then 2.
                details = itemMealNameAndAsterisk + itemMealNums;

            }

            if ((dirtyFlags & 0x109L) != 0) {
                // read item.payChannelName
                itemPayChannelName = (item != null) ? item.getPayChannelName() : null;
            }

            if ((dirtyFlags & 0x181L) != 0) {
                // A null item reads status 0, which is not 2, so the status line falls back to the
                // status name.
                itemStatu = (item != null) ? item.getStatu() : 0;
                // read item.statu == 2
                itemStatu_2 = (itemStatu == 2);
                // Setting 0x1000 requests the remaining-seconds check below; it only exists in
                // this local copy of the bits.
                if ((dirtyFlags & 0x181L) != 0) {
                    if (itemStatu_2) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }

            if ((dirtyFlags & 0x101L) != 0) {
                // Reads the orderId field directly rather than through a getter.
                itemOrderId = (item != null) ? item.orderId : null;
            }
            if ((dirtyFlags & 0x105L) != 0) {
                // read item.price
                itemPrice = (item != null) ? item.getPrice() : 0;

                // String.valueOf on a float gives 12.5 for 12.5 and 12.0 for 12, and the RMB
                // string resource is then appended.
                String stringValueOfItemPrice =String.valueOf(itemPrice);

                appRmbIcon = tvPrice.getResources().getString(R.string.RMB);

                stringValueOfItemPrice1 = stringValueOfItemPrice + appRmbIcon;
            }
            if ((dirtyFlags & 0x141L) != 0) {
                // read item.canteenName
                itemCanteenName = (item != null) ? item.getCanteenName() : null;
            }
            if ((dirtyFlags & 0x103L) != 0) {
                // read item.createTime
                itemCreateTime = (item != null) ? item.getCreateTime() : null;
            }
        }
        // Only status 2 sets 0x1000, so second is read only for that status. Otherwise
        // conditionItem stays false.
        if ((dirtyFlags & 0x1000L) != 0) {

            if (item != null) {
                // read item.second
                itemSecond1 = item.getSecond();
            }
            // read item.second > 0
            conditionItem = (itemSecond1 > 0);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Narrows itemStatu_2 to status 2 with second above 0. For example, status 2 with 30
            // seconds stays true, while status 2 with 0 seconds becomes false.
            if (itemStatu_2) {
                itemStatu_2 = conditionItem;
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (itemStatu_2) {
                    // 0x400 selects countdownTip and 0x200 selects statuName, so only the string
                    // that will be shown gets read.
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // read item.countdownTip
            itemCountdownTip = (item != null) ? item.getCountdownTip() : null;
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // read item.statuName
            itemStatuName = (item != null) ? item.getStatuName() : null;
        }
        // read (item.statu == 2 && item.second > 0) ? item.countdownTip : item.statuName
        String statusText = ((itemStatu_2) ? itemCountdownTip : itemStatuName);
        // Each write below uses the same mask as its read above, so a view is set only when its
        // value was just computed in this pass.
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.tvCanteenName, itemCanteenName);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // read String.valueOf(item.price) + @string/RMB
            TextViewBindingAdapter.setText(this.tvPrice, stringValueOfItemPrice1);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            TextViewBindingAdapter.setText(this.tvCreateTime, itemCreateTime);
        }

        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setText(this.tvPayChannel, itemPayChannelName);
        }

        if ((dirtyFlags & 0x131L) != 0) {
            TextViewBindingAdapter.setText(this.tvMeal, details);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Status 2 with time left shows the countdown tip; every other case, including a null
            // item, shows the status name.
            TextViewBindingAdapter.setText(this.tvStatus, statusText);

        }
        if ((dirtyFlags & 0x101L) != 0) {

            // A null item writes null here, because the order id read above yields null.
            TextViewBindingAdapter.setText(this.tvOrderId, itemOrderId);
        }

    }
}
