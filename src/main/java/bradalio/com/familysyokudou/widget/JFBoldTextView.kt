/*
 * Text view that tries to use the font file jfbold.otf under AppDirectories.path, reading the file
 * again for every instance. When loading succeeds, the font is applied and font padding is turned
 * off. Any Throwable instead falls back to the default bold typeface with font padding left on.
 * Both constructors run the same steps, and the two-argument one passes defStyle 0.
 */
package bradalio.com.familysyokudou.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import bradalio.com.familysyokudou.AppDirectories
import java.io.File

class JFBoldTextView : TextView {
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        try {
            val type = Typeface.createFromFile(
                File(
                    AppDirectories.path + File.separator + "jfbold.otf"
                )
            )

            if (type != null) {
                typeface = type
            }

            setIncludeFontPadding(false)
        } catch (thr: Throwable) {
            thr.printStackTrace()
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setIncludeFontPadding(true)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        try {
            val type = Typeface.createFromFile(
                File(
                    AppDirectories.path + File.separator + "jfbold.otf"
                )
            )

            if (type != null) {
                typeface = type
            }

            setIncludeFontPadding(false)
        } catch (thr: Throwable) {
            thr.printStackTrace()
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setIncludeFontPadding(true)
        }
    }

}
