/*
 * Holds the main screen's views that other code reaches directly: a retry button and error text,
 * two floating action buttons and the scrolling content LinearLayout. The subclass fills these
 * fields from the mapped layout, and no variables are bound.
 */
package bradalio.com.familysyokudou.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainBinding extends ViewDataBinding {
    @NonNull
    public final Button retryButton;
    @NonNull
    public final FloatingActionButton mainFab;
    @NonNull
    public final FloatingActionButton mainFab2;
    @NonNull
    public final LinearLayout mainScroll;
    @NonNull
    public final TextView errorText;

    /**
     * localFieldCount is passed straight to ViewDataBinding; MainBindingImpl passes 0.
     */
    protected MainBinding(DataBindingComponent bindingComponent, View view, int localFieldCount, Button retryButton, FloatingActionButton mainFab, FloatingActionButton mainFab2, LinearLayout mainScroll, TextView errorText) {
        super(bindingComponent, view, localFieldCount);
        this.retryButton = retryButton;
        this.mainFab = mainFab;
        this.mainFab2 = mainFab2;
        this.mainScroll = mainScroll;
        this.errorText = errorText;
    }
}
