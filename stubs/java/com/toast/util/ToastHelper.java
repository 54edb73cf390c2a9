// Stand-in for a toast helper (not served here): hands its messages on to UiKit's Toast.
package com.toast.util;

import com.uikit.core.UiKit;

public class ToastHelper {
    public static void show(CharSequence text) {
        UiKit.show(text);
    }
}
