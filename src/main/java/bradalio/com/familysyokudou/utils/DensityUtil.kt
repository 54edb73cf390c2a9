package bradalio.com.familysyokudou.utils

import android.content.Context

object DensityUtil {
    // dp 转 px
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = context?.resources?.displayMetrics?.density ?: 1f
        return (dpValue * scale + 0.5f).toInt()
    }

    // 屏幕宽高 [宽, 高]，单位 px
    @JvmStatic
    fun getScreenSize(context: Context?): IntArray {
        val metrics = context!!.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
