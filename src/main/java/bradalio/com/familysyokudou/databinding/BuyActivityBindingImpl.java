/*
 * Binds a BuyActivityData to the purchase layout. The display name goes into the title and the
 * price into the price text, whose visibility depends on whether a price exists. The image URL is
 * loaded into a ratio-sized image view with a fallback drawable. setData and property callbacks
 * only set bits in dirtyFlags and request a rebind; executeBindings then takes and clears the bits
 * and refreshes the views whose masks match. Bit 0x1 means a new data object, 0x2, 0x4 and 0x8 one
 * property each, and 0x10 a full refresh.
 */
package bradalio.com.familysyokudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import bradalio.com.familysyokudou.models.BuyActivityData;
import bradalio.com.familysyokudou.utils.binding.BindingImageLoader;
import bradalio.com.familysyokudou.views.PaymentMethodView;
import bradalio.com.familysyokudou.views.SlideDetailsLayout;
import bradalio.com.familysyokudou.widget.JFBoldTextView;
import bradalio.com.familysyokudou.widget.autosize.views.ASImageViewHWRatio;

import xyz.bradalio.ququjiafan.R;

public class BuyActivityBindingImpl extends BuyActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives the views found by id indexes 4 to 10 of the mapBindings array. Indexes 0 to 3 hold
     * the root, title, price and image.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ASImageViewHWRatio imageView;
    /**
     * Begins with all bits set, then the constructor's invalidateAll sets it to 0x10. After
     * construction it is read and written under this object's lock.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.slide_detail, 4);
        viewsWithIds.put(R.id.buy_swipe, 5);
        viewsWithIds.put(R.id.pay_way_tip, 6);
        viewsWithIds.put(R.id.buy_paymethod_view, 7);
        viewsWithIds.put(R.id.ll_bottom, 8);
        viewsWithIds.put(R.id.progress, 9);
        viewsWithIds.put(R.id.detail_webview, 10);
    }

    public BuyActivityBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven entries cover indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private BuyActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, ((JFBoldTextView) bindings[1]),
                ((TextView) bindings[2]),
                ((PaymentMethodView) bindings[7]),
                ((SmartRefreshLayout) bindings[5]),
                ((WebView) bindings[10]),
                ((LinearLayout) bindings[8]),
                ((TextView) bindings[6]),
                ((ProgressBar) bindings[9]),
                ((SlideDetailsLayout) bindings[4])
        );
        // Mapped views have their tags cleared. titleText and priceText are reached through the
        // base fields that super assigned.
        this.titleText.setTag(null);
        this.priceText.setTag(null);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.imageView = ((ASImageViewHWRatio) bindings[3]);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x10, which is part of every mask in executeBindings (0x1f, 0x15, 0x19, 0x13), so
     * one full pass covers any finer bits that were pending.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 48) {
            setData((BuyActivityData) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setData(BuyActivityData data) {
        // Observes the new data in observable slot 0 so its property changes come through
        // onFieldChange. It then marks 0x1, which every data mask includes.
        updateRegistration(0, data);
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDataChanged((BuyActivityData) observable, fieldId);
        }
        return false;
    }

    // each property id of the data marks its own dirty bit
    private boolean onDataChanged(BuyActivityData data, int fieldId) {
        // fieldId 0 marks 0x1 as setData does and so refreshes all three views. For example,
        // fieldId 15 sets 0x4, which matches only mask 0x15, so just the price text and its
        // visibility change.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unknown field ids return false and request nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and resets the flags under the lock, so changes that arrive mid-pass
        // mark bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With no data object, every string stays null. The title and price are then blanked and
        // the image loader gets a null URL.
        int dataPriceVisibility = 0;
        BuyActivityData data = this.data;
        String dataPriceString = null;
        String dataDisplayName = null;
        String dataImageUrl = null;

        // 0x1f covers all five bits, so any pending flag enters this block.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {

                boolean dataPriceNull = false;

                // When data is null the price stays null, so the visibility chosen below is
                // View.INVISIBLE.
                if (data != null) {
                    // read data.price
                    dataPriceString = data.getPrice();
                }

                // read data.price == null
                dataPriceNull = dataPriceString == null;
                if ((dirtyFlags & 0x15L) != 0) {
                    if (dataPriceNull) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // the price text is hidden while there is no price
                dataPriceVisibility = ((dataPriceNull) ? (View.INVISIBLE) : (View.VISIBLE));
            }

            // The image URL is read under mask 0x19: a full refresh, new data, or bit 0x8 from
            // fieldId 45.
            if ((dirtyFlags & 0x19L) != 0 && data != null) {
                // read data.imageUrl
                dataImageUrl = data.getImageUrl();
            }

            // The display name is read under mask 0x13: a full refresh, new data, or bit 0x2 from
            // fieldId 40.
            if ((dirtyFlags & 0x13L) != 0 && data != null) {
                // read data.displayName
                dataDisplayName = data.getDisplayName();
            }
        }

        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, dataDisplayName);
        }
        // Visibility is set under the same mask as the text, so a price that becomes null both
        // hides and empties the view in one pass. View.INVISIBLE still keeps the view's layout
        // space.
        if ((dirtyFlags & 0x15L) != 0) {
            this.priceText.setVisibility(dataPriceVisibility);
            TextViewBindingAdapter.setText(this.priceText, dataPriceString);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // no_img_bg is passed as both the placeholder and the error drawable.
            BindingImageLoader.loadImage(this.imageView, dataImageUrl, getDrawableFromResource(imageView, R.drawable.no_img_bg), getDrawableFromResource(imageView, R.drawable.no_img_bg));
        }
    }
}
