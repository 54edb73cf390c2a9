// Stand-in for a toast helper (not served here): hands its messages on to UiKit's Toast.
package com.common.toast;

import com.uikit.core.UiKit;

public class ToastUtil {
    public static void show(CharSequence text) {
        UiKit.show(text);
    }
}
