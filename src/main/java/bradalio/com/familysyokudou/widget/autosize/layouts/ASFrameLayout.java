/*
 * A FrameLayout that turns design-pixel sizes from its XML into exact pixel sizes for the current
 * screen before the normal measure pass. The designWidth and designHeight attributes are read once
 * in the two-argument constructor. Width is scaled by screen width over DesignSize.designWidth and
 * height by screen height over DesignSize.designHeight, each on its own. A dimension left at -1
 * keeps the spec the parent passed.
 */
package bradalio.com.familysyokudou.widget.autosize.layouts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.math.BigDecimal;

import xyz.bradalio.ququjiafan.R;
import bradalio.com.familysyokudou.widget.autosize.config.DesignSize;

/**
 * ASFrameLayout
 * FrameLayout 按照比例尺寸适配
 */
public class ASFrameLayout extends FrameLayout {
    /**
     * These are compared to -1 exactly, so an explicit -1 in XML behaves the same as leaving the
     * attribute out.
     */
    float autoWidth=-1;
    float autoHeight=-1;

    private  final String logTag="auto-size";

    private Context context=null;

    /**
     * The designWidth attribute is read as the width and designHeight as the height; -1 means the
     * attribute is absent.
     */
    public ASFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

        final TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.au2size);

        autoWidth=array.getFloat(R.styleable.au2size_designWidth,-1);
        autoHeight=array.getFloat(R.styleable.au2size_designHeight,-1);
        Log.i(logTag,"w="+autoWidth+",h="+autoHeight);
        array.recycle();
    }

    public ASFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With neither attribute set, both parent specs pass through unchanged.
        if(autoWidth!=-1 && autoHeight!=-1){
            widthMeasureSpec=measureWidth(widthMeasureSpec);
            heightMeasureSpec=measureHeight(heightMeasureSpec);
        }
        else if(autoWidth==-1 && autoHeight!=-1)
        {
            heightMeasureSpec=measureHeight(heightMeasureSpec);
        }
        else if(autoHeight==-1 && autoWidth!=-1)
        {
            widthMeasureSpec=measureWidth(widthMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private int measureWidth(int widthMeasureSpec)
    {

        int w= context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;

        // Refreshes the shared design size before dividing by it.
        DesignSize.updateDesignSize(context);

        // Example: a 1080-pixel-wide screen gives v = 1080/1440 = 0.75, so designWidth 400 becomes
        // exactly 300 px, whatever the parent offered.
        float v=w*1.0f/DesignSize.designWidth;
        // BigDecimal.intValue truncates toward zero, so 300.9 becomes 300.
        widthMeasureSpec=MeasureSpec.makeMeasureSpec((new BigDecimal(autoWidth*v)).intValue(), MeasureSpec.EXACTLY);
        return widthMeasureSpec;
    }

    private int measureHeight(int heightMeasureSpec)
    {

        int w= context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;

        DesignSize.updateDesignSize(context);

        // Example: a 1920-pixel-tall screen gives v = 1920/2560 = 0.75, so designHeight 200
        // becomes 150 px.
        float v=h*1.0f/DesignSize.designHeight;
        heightMeasureSpec=MeasureSpec.makeMeasureSpec((new BigDecimal(autoHeight*v)).intValue(), MeasureSpec.EXACTLY);
        return heightMeasureSpec;
    }

    //get navigation_bar_height
    public int getNavigationBarHeight()
    {
        Resources rs = context.getResources();
        // If the platform has no such dimen, getIdentifier returns 0 and getDimensionPixelSize
        // throws Resources.NotFoundException.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        return rs.getDimensionPixelSize(id);
    }
}
