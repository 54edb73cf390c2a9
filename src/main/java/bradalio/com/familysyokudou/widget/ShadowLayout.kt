package bradalio.com.familysyokudou.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The card frame of the user page: a plain FrameLayout (its shadow comes from its background).
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr)
