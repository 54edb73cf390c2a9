// Stand-in for chrisbanes' PhotoView 2 (served only from JitPack): an ImageView that takes the zoom
// levels and a zoom within them, shown by scaling the view.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float minimumScale = 1f, maximumScale = 3f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike PhotoView, mediumScale is ignored and the order is unchecked.
     */
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        this.minimumScale = minimumScale;
        this.maximumScale = maximumScale;
    }

    public void setScale(float scale, boolean animate) {
        if (scale < minimumScale || scale > maximumScale) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        setScaleX(scale);
        setScaleY(scale);
    }
}
