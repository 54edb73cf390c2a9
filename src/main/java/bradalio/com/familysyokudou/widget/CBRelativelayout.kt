/*
 * Relative layout whose selected state is copied onto its child with id checkbox, so selecting the
 * row also selects that image. Child lookups go through findCachedView, which memoizes found views
 * by id in viewCache and searches again for ids it did not find.
 */
package bradalio.com.familysyokudou.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import xyz.bradalio.ququjiafan.R

class CBRelativelayout : RelativeLayout {
    private var viewCache: HashMap<Int, View>? = null
    private var firstChild: View? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        firstChild = getChildAt(0)
    }

    override fun setSelected(selected: Boolean) {
        // The layout's own state is set first, then the checkbox ImageView gets the same flag so
        // its drawable state follows the row.
        super.setSelected(selected)
        (findCachedView(R.id.checkbox) as ImageView).isSelected = selected
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        val cachedView = viewCache?.get(id)
        if (cachedView == null) {
            this.findViewById<View?>(id)?.let {
                viewCache?.put(id, it)
                return it
            }
            return null
        }

        return cachedView
    }
}
