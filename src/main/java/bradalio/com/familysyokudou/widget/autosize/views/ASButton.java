/*
 * Scales an AppCompatButton to the screen from two optional float attributes in the au2size
 * styleable, designWidth and designHeight. The two-argument constructor reads them. For each one
 * that is set, onMeasure swaps the parent's spec for an EXACTLY spec. That spec's size is the
 * display's pixel width or height divided by the matching DesignSize value, times the attribute. A
 * dimension left at -1 keeps the parent's spec. Both measure helpers call
 * DesignSize.updateDesignSize before reading DesignSize, so the design reference is refreshed on
 * every measure pass.
 */
package bradalio.com.familysyokudou.widget.autosize.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.math.BigDecimal;

import xyz.bradalio.ququjiafan.R;
import bradalio.com.familysyokudou.widget.autosize.config.DesignSize;

/**
 * 自定义Button
 */
public class ASButton extends AppCompatButton {
    private final String logTag = "auto-size";
    /**
     * -1 is both the attribute default and the marker for "not set" that onMeasure tests against.
     */
    float designWidth=-1,designHeight = -1;
    private Context context = null;

    /**
     * Only this constructor stores the context and reads the attributes, and the measure helpers
     * and getNavigationBarHeight need that context.
     */
    public ASButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.au2size);
        designWidth = array.getFloat(R.styleable.au2size_designWidth, -1);
        designHeight = array.getFloat(R.styleable.au2size_designHeight, -1);

        Log.i(logTag, "w="+designWidth + "," + "h="+designHeight);

        // The two floats are copied into fields first, so recycling the TypedArray afterwards
        // loses nothing.
        array.recycle();
    }

    /**
     * This constructor leaves designWidth and designHeight at -1 and context null, so onMeasure
     * hands the parent's specs straight to super.
     */
    public ASButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Exact float comparison works here because an absent attribute comes back as the literal
        // -1 default.
        if (designWidth != -1 && designHeight != -1) {
            int newWidth = measureWidth(widthMeasureSpec);
            int newHeight = measureHeight(heightMeasureSpec);
            super.onMeasure(newWidth, newHeight);
        } else if (designWidth == -1 && designHeight != -1) {
            int newHeight = measureHeight(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, newHeight);
        } else if (designHeight == -1 && designWidth != -1) {
            int newWidth = measureWidth(widthMeasureSpec);
            super.onMeasure(newWidth, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Builds the size as designWidth × (display width px / DesignSize.designWidth), truncated
     * toward zero by intValue, and ignores the incoming spec. For example, a 1080 px screen and a
     * DesignSize.designWidth of 360 give 3.0, and designWidth 100 gives 300 px EXACTLY. A zero
     * DesignSize.designWidth makes the product infinite, and the BigDecimal constructor throws
     * NumberFormatException.
     */
    private int measureWidth(int widthMeasureSpec) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        DesignSize.updateDesignSize(context);

        float designPixWidth = 1.0f*windowWidth/DesignSize.designWidth;
        return View.MeasureSpec.makeMeasureSpec(new BigDecimal(designWidth*designPixWidth).intValue(), MeasureSpec.EXACTLY);
    }

    /**
     * Works like measureWidth but on the height axis: a 1920 px display and a
     * DesignSize.designHeight of 640 give 3.0, so designHeight 50 yields 150 px EXACTLY.
     */
    private int measureHeight(int heightMeasureSpec) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        DesignSize.updateDesignSize(context);

        float designPixHeight = 1.0f*windowHeight/DesignSize.designHeight;
        return MeasureSpec.makeMeasureSpec(new BigDecimal(designHeight*designPixHeight).intValue(), MeasureSpec.EXACTLY);
    }

    public int getNavigationBarHeight() {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such dimen exists, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);

        return height;
    }
}
