/*
 * Sizes an AppCompatButton from two optional au2size floats, but the two axes work differently.
 * designWidth is scaled against the display width and DesignSize.designWidth. designHeight is not
 * scaled against the screen: it multiplies whatever width the view ends up with, so it acts as a
 * height-to-width ratio. onMeasure picks one of four cases depending on which attributes are not
 * -1. Each case turns the set dimensions into EXACTLY specs and passes the rest through from the
 * parent.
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
public class ASButtonHWRatio extends AppCompatButton {
    private final String logTag = "auto-size";
    /**
     * -1 means "attribute absent", and that is the value onMeasure compares against.
     */
    float designWidth=-1,designHeight = -1;
    private Context context = null;

    /**
     * This is the only constructor that stores the context and reads the attributes. The
     * two-argument form is the one used for layout inflation.
     */
    public ASButtonHWRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.au2size);
        designWidth = array.getFloat(R.styleable.au2size_designWidth, -1);
        designHeight = array.getFloat(R.styleable.au2size_designHeight, -1);

        Log.i(logTag, "w="+designWidth + "," + "h="+designHeight);

        array.recycle();
    }

    /**
     * This constructor keeps both fields at -1 and context null, so measuring follows the parent's
     * specs unchanged.
     */
    public ASButtonHWRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (designWidth != -1 && designHeight != -1) {
            int newWidth = measureWidth(widthMeasureSpec);
            // The height is derived from the scaled width rather than from the parent's spec, so
            // the ratio holds whatever the screen size.
            int width = MeasureSpec.getSize(newWidth);
            int newHeight = measureHeightFromWidth(heightMeasureSpec, width);
            super.onMeasure(newWidth, newHeight);
        } else if (designWidth == -1 && designHeight != -1) {
            // With no designWidth, the width comes from the parent's spec size. Under AT_MOST that
            // size is only an upper bound, and under UNSPECIFIED it can be 0, which gives a height
            // of 0.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int newHeight = measureHeightFromWidth(heightMeasureSpec, width);
            super.onMeasure(widthMeasureSpec, newHeight);
        } else if (designHeight == -1 && designWidth != -1) {
            int newWidth = measureWidth(widthMeasureSpec);
            super.onMeasure(newWidth, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Returns designWidth × (display width px / DesignSize.designWidth) as an EXACTLY spec and
     * does not read the incoming spec. For example, 720 px / 360 = 2.0, so designWidth 120 gives
     * 240 px.
     */
    private int measureWidth(int widthMeasureSpec) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        DesignSize.updateDesignSize(context);

        float designPixWidth = 1.0f*windowWidth/DesignSize.designWidth;
        return View.MeasureSpec.makeMeasureSpec(new BigDecimal(designWidth*designPixWidth).intValue(), MeasureSpec.EXACTLY);
    }

    /**
     * heightMeasureSpec is not read. With width 240 and designHeight 0.5, the product is 120.0,
     * giving 120 px EXACTLY, and intValue truncates any fraction.
     */
    private int measureHeightFromWidth(int heightMeasureSpec, int width) {
        BigDecimal measuredHeight = new BigDecimal(width*designHeight);
        return MeasureSpec.makeMeasureSpec(measuredHeight.intValue(), MeasureSpec.EXACTLY);
    }

    public int getNavigationBarHeight() {
        Resources resources = context.getResources();
        // When the dimen is absent, getIdentifier yields 0, and getDimensionPixelSize(0) throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);

        return height;
    }
}
