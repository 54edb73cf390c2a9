package bradalio.com.familysyokudou.utils

import android.content.pm.ApplicationInfo
import bradalio.com.familysyokudou.App

object DebugUtil {
    // 是否为可调试的安装包
    @JvmStatic
    fun isInDebug(): Boolean {
        val info = App.context?.applicationInfo ?: return false
        return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
