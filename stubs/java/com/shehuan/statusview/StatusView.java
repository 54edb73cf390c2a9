// Stand-in for SheHuan's StatusView (not served here): a FrameLayout put in the place of a content
// view that shows either that content or an error view (made from a layout on first use, then
// handed to the convert listener so its buttons can be wired).
package com.shehuan.statusview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class StatusView extends FrameLayout {
    private View contentView, errorView;
    private int emptyLayout, errorLayout;
    private OnConvertListener errorConvert;

    public interface OnConvertListener {
        void onConvert(ViewHolder holder);
    }

    public static class ViewHolder {
        private final View view;

        ViewHolder(View view) { this.view = view; }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
        }
    }

    public StatusView(Context context) {
        super(context);
    }

    /** Wraps the fragment's view of that id, in its place in its parent. */
    public static StatusView init(Fragment fragment, int viewId) {
        View content = fragment.requireView().findViewById(viewId);
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        StatusView statusView = new StatusView(content.getContext());
        statusView.contentView = content;
        statusView.addView(content);
        parent.addView(statusView, index, params);
        return statusView;
    }

    public void setEmptyView(int layout) { emptyLayout = layout; }

    public void setErrorView(int layout) { errorLayout = layout; }

    public void setOnErrorViewConvertListener(OnConvertListener listener) { errorConvert = listener; }

    public void showContentView() {
        contentView.setVisibility(VISIBLE);
        if (errorView != null) errorView.setVisibility(GONE);
    }

    public void showErrorView() {
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(errorLayout, this, false);
            addView(errorView);
            if (errorConvert != null) errorConvert.onConvert(new ViewHolder(errorView));
        }
        errorView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
    }
}
