/*
 * Checks the server for a newer app build and refreshes the cached agreement list, both through
 * RequestManager under the caller's RequestHandle. The version reply is compared with the
 * installed versionName; when the server is ahead, a dialog that cannot be dismissed by tapping
 * outside offers the update. Its positive button posts a download notification and hands the apk
 * URL to AppUpdateService. Each check also starts a background job that writes a drawable into the
 * public Pictures folder. installApk is a separate entry point that opens the system installer on
 * a finished download.
 */
package bradalio.com.familysyokudou.update

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import org.jetbrains.anko.doAsync
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import bradalio.com.familysyokudou.App
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.service.AppUpdateService
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.Logger
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import xyz.bradalio.ququjiafan.R

class UpdateChecker {

    companion object {

        /**
         * Both requests share the same handle, and the error callbacks are empty, so a failed
         * check shows nothing to the user.
         */
        fun checkUpdate(context: Context?, handle: RequestHandle) {
            fetchAgreements(handle)
            RequestManager.getInstance().request(
                    { ApiManager.getInstance()!!.getAndroidClient(it) },
                    ParamsBuilder()
                            .addParam("aming", "")
                            .sign(),
                    handle,
                    { _, _, _ -> },
                    {
                        val obj = (it.data as CSON).toJson()
                        val versionCode: String = obj.getString("versionCode")
                        // Both strings are expected to hold at least three dot-separated integers,
                        // because parts 0, 1 and 2 are read below.
                        val serverVersion = versionCode.split(".")
                        // version of this build, compared part by part with the server's
                        val localVersion = context!!.packageManager.getPackageInfo(context.packageName, 0).versionName.split(".")
                        Logger.log("$serverVersion---$localVersion")
                        // Compares major, then minor, then patch, where && binds tighter than ||.
                        // For example, server 1.3.0 against local 1.2.9 passes on the second
                        // clause (1 == 1 and 3 > 2). Equal versions or an older server version
                        // show no dialog.
                        if (Integer.parseInt(serverVersion[0]) > Integer.parseInt(localVersion[0])
                                || Integer.parseInt(serverVersion[0]) == Integer.parseInt(localVersion[0])
                                && Integer.parseInt(serverVersion[1]) > Integer.parseInt(localVersion[1])
                                || Integer.parseInt(serverVersion[0]) == Integer.parseInt(localVersion[0])
                                && Integer.parseInt(serverVersion[1]) == Integer.parseInt(localVersion[1])
                                && Integer.parseInt(serverVersion[2]) > Integer.parseInt(localVersion[2])
                                ) {
                            var versionMessage: String = obj.getString("versionMessage")
                            try {
                                // If reformatting throws, the exception is swallowed and the
                                // server text is shown unchanged.
                                versionMessage = insertLineBreaks(versionMessage)
                            } catch (ignore: Exception) {
                            }
                            showUpdateDialog(context, versionMessage, obj.getString("url"), obj.getString("versionCode"))
                        }
                    }
            )
            // Runs on every check, whether or not an update was found.
            savePictureInBackground(context)
        }

        private fun fetchAgreements(handle: RequestHandle) {
            val memberData = MemberManager.getInstance().getMemberData()
            // When no member data exists, the customerId parameter becomes the text "null", since
            // Kotlin's toString on a null receiver returns that word.
            RequestManager.getInstance().request(
                    { ApiManager.getInstance()!!.getAgreementList(it) },
                    ParamsBuilder()
                            .addParam("customerId", memberData?.customerId.toString())
                            .sign(),
                    handle,
                    { tr, h, errMsg -> },
                    {
                        val list: JSONArray = (it.data as CSON).toJson().getJSONArray("list")
                        val jsonObj = JSONObject()
                        // Builds a map from each entry's agreementEn value to the entry itself. If
                        // two entries share a key, the later one wins.
                        for (json in list) {
                            val j: JSONObject = json as JSONObject
                            jsonObj[j.getString("agreementEn")] = json
                        }
                        // The agreements are stored twice: once as the raw array in list order,
                        // and once as the keyed object.
                        PreferenceUtils.getInstance().setAgreesArray(JSON.toJSONString(list))
                        PreferenceUtils.getInstance().setAgreements(JSON.toJSONString(jsonObj))
                    }
            )
        }

        private fun savePictureInBackground(context: Context?) {
            doAsync {
                // The job is skipped unless both storage permissions are granted. It runs off the
                // main thread through Anko's doAsync.
                if (EasyPermissions.hasPermissions(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    val image = BitmapFactory.decodeResource(context.applicationContext?.resources, R.drawable.ic_pig)
                    val folderPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "Pictures"
                    val folder = File(folderPath)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }
                    val path = folderPath + File.separator + "unknown.png"
                    val file = File(path)
                    // An existing unknown.png ends the job, so the image is written at most once
                    // per device while the file stays.
                    if (file.exists()) {
                        return@doAsync
                    }
                    try {
                        val out = FileOutputStream(path) //输出流
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        image.compress(Bitmap.CompressFormat.PNG, 100, out)//PNG 格式的图片
                        out.close()
                        try {
                            // A missing file here is only logged. The media-scanner broadcast
                            // below is still sent.
                            MediaStore.Images.Media.insertImage(App.context?.contentResolver,
                                    file.absolutePath, file.name, null)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }

                        // 最后通知图库更新
                        App.context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        private fun showUpdateDialog(context: Context?, message: String, url: String, versionCode: String) {
            // A null context means no dialog and no download.
            if (context != null) {
                MaterialDialog(context)
                        .title(text = versionCode)
                        .message(text = message)
                        .cancelable(false)
                        .positiveButton(text = "") {
                            startDownload(context, url)
                        }
                        .negativeButton(text = "")
                        .show()
            }
        }

        private fun startDownload(context: Context?, url: String) {
            // The notification is posted before the service is enqueued, so the user sees progress
            // text at once.
            showDownloadNotification(context)
            val intent = Intent()
            intent.putExtra("apk_url", url)
            // The application context is passed so the queued work does not hold the dialog's
            // context.
            AppUpdateService.enqueue(context!!.applicationContext, intent)
        }

        private fun showDownloadNotification(context: Context?) {
            val manager: NotificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = NotificationCompat.Builder(context!!, "1088")
                    .setContentTitle("区区家饭更新")
                    .setContentText("更新包正在下载中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_app_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_app_logo))
                    .setAutoCancel(true)
                    .build()
            // Posting again with the same id replaces the earlier notification instead of stacking
            // a new one.
            manager.notify(109, notification)
        }

        fun installApk(context: Context, file: File) {
            val intent = Intent()
            //兼容7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                val uriForFile: Uri = FileProvider.getUriForFile(context, "xyz.bradalio.ququjiafan.qqjf", file)
                //7.0以后，系统要求授予临时uri读取权限，安装完毕以后，系统会自动收回权限，该过程没有用户交互
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                //设置intent的data和Type属性。
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
            intent.action = Intent.ACTION_VIEW
            // This flag is required when the context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            //跳转页面
            context.startActivity(intent)
        }

        // starts a new line before every digit except the first character
        private fun insertLineBreaks(str: String): String {
            // The index i advances with the loop, so chars[i++] is always the current c. For
            // example, "a1b2" becomes "a", newline, "1b", newline, "2". A leading digit gets no
            // line break because i is 0.
            val chars: CharArray = str.toCharArray()
            var i = 0
            val sb = StringBuilder()
            for (c in chars) {
                if (c in '0'..'9' && i != 0) {
                    sb.append("\n")
                }
                sb.append(chars[i++])
            }
            return sb.toString()
        }

    }

}
