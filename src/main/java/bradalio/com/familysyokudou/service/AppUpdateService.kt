/*
 * Downloads an update APK in the background and hands it to the installer. A caller queues work
 * through `enqueue` with the URL under the extra "apk_url". `onHandleWork` checks storage
 * permissions and starts an asynchronous Retrofit download, then returns before the data arrives.
 * The callback writes the body to qqjf.apk under `AppDirectories.path` through `writeApkFile` and
 * posts a notification. If the write succeeds, it calls `UpdateChecker.installApk` on the UI
 * thread; any failure only shows a toast.
 */
package bradalio.com.familysyokudou.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import com.common.toast.Toaster
import okhttp3.ResponseBody
import org.jetbrains.anko.runOnUiThread
import pub.devrel.easypermissions.EasyPermissions
import bradalio.com.familysyokudou.AppDirectories
import bradalio.com.familysyokudou.update.UpdateChecker
import bradalio.com.familysyokudou.utils.api.ApiManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import xyz.bradalio.ququjiafan.R

class AppUpdateService : JobIntentService() {

    private var startTime:Long = -1

    override fun onHandleWork(intent: Intent) {

        // Without both storage permissions, the work ends silently with no toast and no download.
        if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return
        }
        // The `!!` throws if the caller left out "apk_url", so the extra is required.
        val path = intent.getStringExtra("apk_url")!!
        downloadApk(path)
    }

    private fun downloadApk(apkPath: String) {
        // If `getInstance()` returns null, the safe calls skip the download and the user sees
        // nothing.
        ApiManager.getInstance()?.downloadFile(apkPath)?.enqueue(object : Callback<ResponseBody> {

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                runOnUiThread { Toaster.show("下载更新安装包失败了") }
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // A non-2xx status only shows the failure toast; no notification is posted.
                if (response.isSuccessful) {
                    // The notification goes out before the file is written, so it appears even
                    // when the write then fails.
                    postUpdateNotification(applicationContext)
                    // The install is attempted only when `writeApkFile` reports true, and it uses
                    // the same directory and file name that the method writes to.
                    if (writeApkFile(response.body()!!)) runOnUiThread {
                        UpdateChecker.installApk(applicationContext, File(AppDirectories.path, "qqjf.apk"))
                    } else runOnUiThread { Toaster.show("下载更新安装包失败了") }
                }else{
                    runOnUiThread { Toaster.show("下载更新安装包失败了") }
                }
            }
        })
    }

    private fun postUpdateNotification(context: Context) {
        val manager = (context.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager
        // `FLAG_IMMUTABLE` meets the mutability flag requirement of newer Android versions for
        // `PendingIntent`.
        val pendingIntent = PendingIntent.getActivity(this,0,Intent(),PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context,"1088")
                .setContentTitle("示例应用更新")
                .setContentText("更新包已经下载完毕")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_app_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_app_logo))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        // Reusing id 110 replaces an earlier notification with that id; the next line removes any
        // notification posted under id 109.
        manager.notify(110, notification)
        manager.cancel(109)
    }

    private fun writeApkFile(body: ResponseBody): Boolean {//下载文件，以流的方式写入到本地
        var inputStream: InputStream? = null
        var os: OutputStream? = null
        // `mkdir` creates only the last directory level. If a parent is missing, opening the
        // output throws `FileNotFoundException`, an `IOException`, and the method returns false.
        val file = File(AppDirectories.path)
        if (!file.exists()) {
            file.mkdir()
        }
        // `FileOutputStream` truncates any existing qqjf.apk, so each download overwrites the last
        // one.
        val output = File(file, "qqjf.apk")
        try {
            val buf = ByteArray(2048)
            var len: Int
            inputStream = body.byteStream()
            os = FileOutputStream(output)
            // Copies the body in chunks of up to 2048 bytes until `read` returns -1; a 5000-byte
            // body, for example, might arrive as 2048, 2048, then 904 bytes.
            len = inputStream!!.read(buf)
            while (len != -1) {
                os!!.write(buf, 0, len)
                os.flush()
                len = inputStream.read(buf)
            }

        } catch (e: IOException) {
            e.printStackTrace()
            // Returning false makes the caller show the failure toast instead of installing.
            return false
        } finally {
            // The streams close on both the success path and the error path.
            inputStream?.close()
            os?.close()
        }
        return true
    }

    companion object {

        fun enqueue(context: Context, work: Intent) {
            // `JobIntentService` needs one job id per service class; this uses 200 and
            // `DownLoadService` uses 201.
            JobIntentService.enqueueWork(context, AppUpdateService::class.java, 200, work)
        }
    }
}
