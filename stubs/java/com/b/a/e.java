// Stand-in for an obfuscated toast helper (not served here): hands its messages on to UiKit's Toast.
package com.b.a;

import com.uikit.core.UiKit;

public class e {
    public static void a(CharSequence text) {
        UiKit.show(text);
    }
}
