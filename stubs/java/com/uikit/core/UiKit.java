// Stand-in for the toast kit the app initialises in App (not served here): shows its messages with
// Android's Toast on the main thread, in the style's colour. The app's other toast helpers hand on to it.
package com.uikit.core;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.uikit.core.style.BaseStyle;

public class UiKit {
    private static Application application;
    private static BaseStyle style = new BaseStyle();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void setStyle(BaseStyle baseStyle) {
        style = baseStyle;
    }

    public static void show(CharSequence text) {
        if (application == null || text == null) {
            return;
        }
        handler.post(() -> {
            Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
            if (toast.getView() != null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(style.getColor());
                toast.getView().setBackground(background);
            }
            toast.show();
        });
    }

    public static void show(int textId) {
        if (application != null) {
            show(application.getText(textId));
        }
    }
}
