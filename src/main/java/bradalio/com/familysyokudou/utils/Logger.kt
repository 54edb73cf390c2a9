package bradalio.com.familysyokudou.utils

import android.util.Log

/**
 * 调试日志，App 关闭后不输出
 */
object Logger {
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun log(msg: String) {
        if (debug) {
            Log.d("qqjf", msg)
        }
    }
}
