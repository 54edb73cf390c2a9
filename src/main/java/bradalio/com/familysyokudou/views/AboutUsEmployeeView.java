/*
 * Builds a view whose children come from a fixed layout resource. Both constructors inflate
 * main_tv_item_type7_item with attachToRoot true, so the same children are added whether the view
 * is created in code or from XML.
 */
package bradalio.com.familysyokudou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;

import bradalio.com.familysyokudou.widget.autosize.layouts.ASLinearLayoutHWRatio;

import xyz.bradalio.ququjiafan.R;

public class AboutUsEmployeeView extends ASLinearLayoutHWRatio {

    /**
     * Holds the context only weakly, so this field by itself never keeps the context reachable.
     */
    private WeakReference<Context> contextRef = null;

    public AboutUsEmployeeView(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        LayoutInflater.from(context).inflate(R.layout.main_tv_item_type7_item, this, true);

    }

    public AboutUsEmployeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        LayoutInflater.from(context).inflate(R.layout.main_tv_item_type7_item, this, true);
    }
}
