/*
 * Holds stateless helpers for checking device capabilities and permissions. isWeChatInstalled
 * first asks the WeChat SDK whether the app is present with a recent enough API level. If that
 * fails, it scans the installed package list for the WeChat package name. showPermissionDialog
 * acts only when notifications are disabled. It then shows a dialog that cannot be dismissed by
 * touching outside or pressing back, and its positive button opens this app's system settings
 * page. checkStoragePermission reports whether both external storage read and write permissions
 * are currently granted.
 */
package bradalio.com.familysyokudou.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pub.devrel.easypermissions.EasyPermissions
import xyz.bradalio.ququjiafan.R

object PermissionHelper {
    /**
     * Replaced by a fresh SDK handle on every isWeChatInstalled call.
     */
    private var wxApi: IWXAPI? = null

    //检测手机是否安装微信
    fun isWeChatInstalled(context: Context?): Boolean {
        wxApi = WXAPIFactory.createWXAPI(context, "")
        if (wxApi!!.isWXAppInstalled) {
            // Accepted only when the installed WeChat reports a supported API level at or above
            // this fixed threshold. Otherwise the package scan below decides.
            if (wxApi!!.wxAppSupportAPI >= 570425345) {
                return true
            }
        }
        val packageManager = context?.packageManager
        // With a null context the package manager is null, so the scan is skipped and the result
        // is false.
        val pinfo = packageManager?.getInstalledPackages(0)
        if (pinfo != null) {
            for (index in pinfo.indices) {
                // The package name is compared without regard to case.
                if (pinfo[index].packageName.equals("com.tencent.mm", ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 引导用户打开通知权限
     */
    fun showPermissionDialog(activity: Activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return
        }
        MaterialDialog(activity)
                .title(text = "")
                .message(R.string.push_permission_remind)
                .positiveButton(text = "", click = {
                    openAppSettings(activity)
                })
                .negativeButton(text = "")
                .cancelOnTouchOutside(false)
                .cancelable(false)
                .show()
    }

    /**
     * 打开应用设置
     */
    private fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", "xyz.bradalio.ququjiafan", null)
        // NEW_TASK lets the settings screen open as its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    fun checkStoragePermission(activity: Activity) = EasyPermissions.hasPermissions(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

}
