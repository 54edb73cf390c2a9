/*
 * Fetches a bold font once and stores it as jfbold.otf under `AppDirectories.path`. Work queued
 * through `enqueue` returns early when storage permissions are missing or a non-empty copy already
 * exists. Otherwise it starts an asynchronous Retrofit download whose callback streams the body to
 * disk through `writeFontFile`. Failures are only logged. An interrupted write deletes the file,
 * so the next queued run tries again.
 */
package bradalio.com.familysyokudou.service

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import bradalio.com.familysyokudou.AppDirectories
import bradalio.com.familysyokudou.utils.Logger
import bradalio.com.familysyokudou.utils.api.ApiManager
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody

/**
 * 下载一些其他的文件的Service
 */
class DownLoadService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return
        }
        val fontFile = File(AppDirectories.path+File.separator+"jfbold.otf")
        // Existence alone is not enough; a zero-length leftover file triggers a new download.
        if (fontFile.exists()&& fontFile.length()> 0L){
            return
        }
        // If `getInstance()` returns null, nothing is downloaded or logged.
        ApiManager.getInstance()?.downloadFile("http://downloads.example/fonts/Source-Bold.otf")?.enqueue(object :Callback<ResponseBody>{
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.log("下载失败了@@@@@@@@@@")
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The `!!` throws if a successful response carries no body.
                    writeFontFile(response.body()!!)
                } else {
                    Logger.log("下载失败了@@@@@@@")
                }
            }

        })
    }


    /**
     * Uses the same 2048-byte copy loop as `AppUpdateService.writeApkFile`, but reports no result
     * to the caller.
     */
    private fun writeFontFile(body: ResponseBody) {//下载文件，以流的方式写入到本地
        var inputStream: InputStream? = null
        var os: OutputStream? = null
        val file = File(AppDirectories.path)
        if (!file.exists()) {
            file.mkdir()
        }
        val output = File(file, "jfbold.otf")
        try {
            val buf = ByteArray(2048)
            var len: Int
            inputStream = body.byteStream()
            os = FileOutputStream(output)
            len = inputStream!!.read(buf)
            while (len != -1) {
                os!!.write(buf, 0, len)
                os.flush()
                len = inputStream.read(buf)
            }

        } catch (e: IOException) {
            e.printStackTrace()
            // Removing the partial file makes the length check in `onHandleWork` fail next time,
            // so the font is fetched again.
            output.delete()
        } finally {
            inputStream?.close()
            os?.close()
        }
    }

    companion object {

        fun enqueue(context: Context, work: Intent) {
            // The job id 201 keeps this service apart from `AppUpdateService`, which uses 200.
            enqueueWork(context, DownLoadService::class.java, 201, work)
        }
    }
}
