/*
 * Sets up the application differently per process. onCreate finds the current process name from
 * its pid. The process with the matching name gets a high-importance notification channel on
 * Android 8+ and then, in order, the shared context, logging, toast style, preferences, member
 * manager, activity tracking, API host, crash reporting, cloud push and AppService. Any other
 * process, or one whose name can't be found, only registers cloud push. On a successful push
 * registration, the returned device id is stored in preferences.
 */
package bradalio.com.familysyokudou

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.tencent.bugly.Bugly
import com.uikit.core.UiKit
import com.uikit.core.style.BaseStyle
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.AppService
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.Logger
import bradalio.com.familysyokudou.utils.api.AppConfig

class App : Application() {

  class ToastStyle : BaseStyle() {
    override fun getColor(): Int {
      // ARGB with 0xEE alpha over black; toInt is needed because the literal exceeds Int range and
      // is read as a Long.
      return 0xEE000000.toInt()

    }
  }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            MultiDex.install(base)
        }
    }

  /**
   * appContext is set only in initSdks, so context stays null in other processes and before
   * onCreate runs.
   */
  companion object AppHolder {
    private var appContext: Context? = null
    val context: Context?
      get() = appContext
  }

  override fun onCreate() {
    super.onCreate()
    // A null name from getProcessName fails this check, so that process falls through to
    // initPushOnly.
    if (!TextUtils.isEmpty(getProcessName(this)) && "xyz.bradalio.ququjiafan" == getProcessName(this)) {
        // NotificationChannel exists only from API 26.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            createNotificationChannel()
        }
        initSdks()
    }else{
        initPushOnly()
    }
  }

    private fun createNotificationChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelName = "qingchuan_channel"
        val description = "晴川通知渠道"
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channelId = "1088"
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.description = description
        channel.enableLights(true)
        channel.lightColor = Color.GREEN
        channel.enableVibration(true)
        notificationManager.createNotificationChannel(channel)
    }

    private fun initSdks() {
        appContext = this

        Logger.setDebug(false)
        UiKit.init(this)
        UiKit.setStyle(ToastStyle())

        PreferenceUtils.getInstance().init(this)

        MemberManager.init(this)
        // Registered after MemberManager.init, so ActivityStack only sees activities created in
        // this process from here on.
        registerActivityLifecycleCallbacks(ActivityTracker())

        // PreferenceUtils must be initialised above before its host is read here.
        AppConfig.baseUrl = PreferenceUtils.getInstance().getApiRequestHost()

        // bugly
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)

        //初始化云推送
        initCloudPush(this)

        AppService(applicationContext)
    }

    private fun initPushOnly() {
        initCloudPush(this)
    }

    private fun getProcessName(cxt: Context): String? {
        val pid = android.os.Process.myPid()
        val activityManager = cxt.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getRunningAppProcesses may return null; the elvis then returns null, and so does a list
        // with no pid match.
        val runningApps = activityManager.getRunningAppProcesses() ?: return null
        for (procInfo in runningApps) {
            if (procInfo.pid == pid && procInfo.processName != null) {
                return procInfo.processName
            }
        }
        return null
    }

    class PushCallback(private val pushService: CloudPushService?) : CommonCallback {
        override fun onSuccess(response: String) {
            // The !! relies on initCloudPush passing in the factory's service.
            val deviceId = pushService!!.deviceId
            PreferenceUtils.getInstance().setDeviceId(deviceId)
            Logger.log("@@@@@@ init cloudchannel success   " + deviceId)
        }

        override fun onFailed(errorCode: String, errorMessage: String) {
            Logger.log("@@@@@@ init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
        }

    }

    private fun initCloudPush(applicationContext: Context) {
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        // The result goes to PushCallback, which saves the device id only on success.
        pushService.register(applicationContext, PushCallback(pushService))
    }
}
