package bradalio.com.familysyokudou.utils.request

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * 页面的请求句柄：主线程 Handler，弱引用所属页面，页面销毁后请求回调不再执行
 */
open class RequestHandle(activity: Activity) : Handler(Looper.getMainLooper()) {
    private val activityRef = WeakReference(activity)

    fun getActivity(): Activity? = activityRef.get()

    fun isAlive(): Boolean {
        val activity = activityRef.get() ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }
}
