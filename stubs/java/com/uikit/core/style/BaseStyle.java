// Stand-in for the toast kit's style (not served here): the toast's background colour.
package com.uikit.core.style;

public class BaseStyle {
    public int getColor() {
        return 0xEE000000;
    }
}
