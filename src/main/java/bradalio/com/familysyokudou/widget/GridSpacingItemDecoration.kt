/*
 * Item decoration for a RecyclerView grid that sets each item's offsets from its adapter position,
 * spanCount and spacing, with includeEdge choosing between two formulas.
 */
package bradalio.com.familysyokudou.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var position = parent.getChildAdapterPosition(view)
        // Index of the item within its span
        val column = position %spanCount
        if(includeEdge){
            // Integer shares of spacing by column: with spanCount 3 and spacing 12, column 0 gets
            // top 12 and bottom 4, and column 2 gets top 4 and bottom 12.
            outRect.top = spacing - column * spacing / spanCount
            outRect.bottom = (column + 1) * spacing / spanCount
            if(position < spanCount){
                outRect.left = spacing
            }
            outRect.right = spacing
        }else{
            // Multiplying before dividing keeps precision: with spacing 10 and spanCount 3, column
            // 1 gets top 10/3 = 3.
            outRect.top = column * spacing / spanCount
            outRect.bottom = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.left = spacing
            }
        }
    }
}
