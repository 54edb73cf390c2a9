/*
 * Holds the purchase screen's views that other code reaches directly. These include the title and
 * price texts, the payment-method view, the refresh layout, the detail web view, the bottom bar,
 * the progress bar and the slide-details container. One bound variable of type BuyActivityData is
 * also kept. The subclass implements setData so that assigning the data also schedules a refresh,
 * and getData returns the last value set, which may be null.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import bradalio.com.familysyokudou.models.BuyActivityData;
import bradalio.com.familysyokudou.views.PaymentMethodView;
import bradalio.com.familysyokudou.views.SlideDetailsLayout;
import bradalio.com.familysyokudou.widget.JFBoldTextView;

public abstract class BuyActivityBinding extends ViewDataBinding {

    /**
     * localFieldCount goes straight to ViewDataBinding; BuyActivityBindingImpl passes 1 for the
     * data's observable slot.
     */
    protected BuyActivityBinding(DataBindingComponent bindingComponent, View view, int localFieldCount, JFBoldTextView titleText, TextView priceText, PaymentMethodView paymentMethodView, SmartRefreshLayout refreshLayout, WebView detailWebView, LinearLayout bottomLayout, TextView payWayTip, ProgressBar progressBar, SlideDetailsLayout slideDetails) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.priceText = priceText;
        this.paymentMethodView = paymentMethodView;
        this.refreshLayout = refreshLayout;
        this.detailWebView = detailWebView;
        this.bottomLayout = bottomLayout;
        this.payWayTip = payWayTip;
        this.progressBar = progressBar;
        this.slideDetails = slideDetails;
    }

    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final WebView detailWebView;
    @NonNull
    public final PaymentMethodView paymentMethodView;
    @NonNull
    public final TextView payWayTip;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final JFBoldTextView titleText;
    @NonNull
    public final SlideDetailsLayout slideDetails;

    /**
     * Assigned by the subclass's setData, which also registers it in observable slot 0.
     */
    protected BuyActivityData data;

    public abstract void setData(BuyActivityData data);

    public BuyActivityData getData() {
        return data;
    }
}
