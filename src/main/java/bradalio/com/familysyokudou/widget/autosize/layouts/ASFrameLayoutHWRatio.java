/*
 * A FrameLayout whose width is scaled from design pixels to the screen and whose height is that
 * width times a ratio. Both values come from XML in the two-argument constructor, where
 * designHeight holds the ratio. onMeasure settles the width spec first, reads its size back and
 * passes it to measureHeightFromWidth, so the height follows the width chosen in the same pass.
 * Either value at -1 skips its step.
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
 * ASFrameLayoutHWRatio
 * FrameLayout 按照高宽比例适配：宽度不为-1时按设计尺寸缩放宽度；高度比率不为-1时，高度 = 宽度 × 比率
 */
public class ASFrameLayoutHWRatio extends FrameLayout {
    /**
     * -1 is matched exactly; with both at -1 the parent's specs are used as given.
     */
    float autoWidth=-1;
    float autoHeight=-1;

    private  final String logTag="auto-size";

    private Context context=null;

    /**
     * The designWidth attribute is the design width; designHeight is read as a height-to-width
     * ratio, not a size.
     */
    public ASFrameLayoutHWRatio(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context=context;

        final TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.au2size);

        autoWidth=array.getFloat(R.styleable.au2size_designWidth,-1);
        autoHeight=array.getFloat(R.styleable.au2size_designHeight,-1);
        Log.i(logTag,"w="+autoWidth+",h="+autoHeight);
        array.recycle();
    }

    public ASFrameLayoutHWRatio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(autoWidth!=-1 && autoHeight!=-1){
            widthMeasureSpec=measureWidth(widthMeasureSpec);
            // The width must be resolved before the height, since the ratio is applied to this
            // size.
            int width=MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec=measureHeightFromWidth(heightMeasureSpec,width);
        }
        else if(autoWidth==-1 && autoHeight!=-1)
        {
            // Without a design width, the ratio applies to the size in the parent's spec
            // regardless of its mode; if that size is 0, the height is 0 too.
            int width=MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec=measureHeightFromWidth(heightMeasureSpec,width);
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

        DesignSize.updateDesignSize(context);

        // Example: on a 1080-pixel-wide screen v is 0.75, so designWidth 400 gives an exact 300
        // px.
        float v=w*1.0f/DesignSize.designWidth;
        widthMeasureSpec=MeasureSpec.makeMeasureSpec((new BigDecimal(autoWidth*v)).intValue(), MeasureSpec.EXACTLY);
        return widthMeasureSpec;
    }

    private int measureHeightFromWidth(int heightMeasureSpec,int width)
    {
        // Example: width 300 and ratio 0.5 give exactly 150 px; BigDecimal.intValue truncates, so
        // ratio 0.333 gives 99 rather than 99.9.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec((new BigDecimal(width*autoHeight)).intValue(), MeasureSpec.EXACTLY);
        return heightMeasureSpec;
    }

    //get navigation_bar_height
    public int getNavigationBarHeight()
    {
        Resources rs = context.getResources();
        // If the platform defines no such dimen, the id is 0 and the next call throws
        // Resources.NotFoundException.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        return rs.getDimensionPixelSize(id);
    }
}
