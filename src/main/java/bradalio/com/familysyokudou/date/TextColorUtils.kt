/*
 * Sets a TextView's color from a resource id, using the theme-aware getColor on API 23 and later
 * and the deprecated one-argument form before that.
 */
package bradalio.com.familysyokudou.date

import android.content.Context
import android.os.Build
import android.widget.TextView

@Suppress("DEPRECATION")
fun TextView.setTextColorRes(colorRes: Int, ctx: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextColor(ctx.resources.getColor(colorRes, ctx.theme))
    } else {
        setTextColor(ctx.resources.getColor(colorRes))
    }
}
