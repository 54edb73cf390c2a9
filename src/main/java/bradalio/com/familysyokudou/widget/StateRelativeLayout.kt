package bradalio.com.familysyokudou.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout whose selected state shows: setSelected passes the state to its children, and
 * its own and their state-list backgrounds and colours follow it (the recharge amount options).
 */
class StateRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr)
