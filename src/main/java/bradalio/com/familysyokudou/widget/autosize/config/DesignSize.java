/*
 * Holds the design canvas size, in pixels, that every auto-size layout divides the real screen
 * size by to get its scale factor.
 */
package bradalio.com.familysyokudou.widget.autosize.config;

import android.content.Context;

/**
 * 设计尺寸规格
 */
public class DesignSize {
    public static int designWidth = 1440;
    public static int designHeight = 2560;

    /**
     * Recomputed on every measuring call, just before the layouts read designWidth or
     * designHeight.
     */
    public  static void updateDesignSize(Context ctx)
    {
        int w= ctx.getResources().getDisplayMetrics().widthPixels;
        int h = ctx.getResources().getDisplayMetrics().heightPixels;

        int dw,dh;

        float f=w*1.0f/(h*1.0f);

        if(f==0.5f) {
            dw = 1440;
            dh = 2560;
        }
        else
        {
            dw = 1440;
            dh = 2560;
        }

        designWidth=dw;
        designHeight=dh;
    }

}
