package bradalio.com.familysyokudou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;

import bradalio.com.familysyokudou.widget.autosize.layouts.ASLinearLayoutHWRatio;

import xyz.bradalio.ququjiafan.R;

public class MainRvItem7Child extends ASLinearLayoutHWRatio {

    private WeakReference<Context> contextRef = null;

    public MainRvItem7Child(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        LayoutInflater.from(context).inflate(R.layout.main_tv_item_type7_item, this, true);

    }

    public MainRvItem7Child(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        LayoutInflater.from(context).inflate(R.layout.main_tv_item_type7_item, this, true);
    }
}
