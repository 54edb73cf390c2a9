/*
 * Colors clickable text a fixed blue and, while the highlighted flag is set, gives it a
 * translucent blue background. Subclasses inherit a click handler that does nothing.
 */
package bradalio.com.familysyokudou.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class HighlightClickableSpan : ClickableSpan() {

    private var highlighted = false

    override fun onClick(widget: View) {}

    /**
     * This runs after the base span's styling, so the color and background set here replace the
     * defaults from ClickableSpan.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.apply {
            color = Color.parseColor("#0066FF")
            bgColor = if (highlighted) {
                Color.parseColor("#660066FF")
            } else {
                Color.TRANSPARENT
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return highlighted.hashCode()
    }
}
