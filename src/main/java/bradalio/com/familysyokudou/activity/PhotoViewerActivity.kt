/*
 * Shows a single image full-screen in a PhotoView, and the "photo_type" extra chooses the source.
 * Type 306 downloads a network picture through Glide on a background thread into a cached file,
 * and type 307 draws the "qrcode_info" text as a QR bitmap at full screen brightness. Save, share
 * and edit work on the shared cacheFile and need it set plus storage permission; only the 306 path
 * fills it and adds the long-press options sheet. Editing launches IMGEditActivity with a path
 * kept in savePath, and a RESULT_OK result swaps that file into cacheFile and redisplays it.
 */
package bradalio.com.familysyokudou.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.karics.library.zxing.encode.QRCodeEncoder
import com.toast.util.ToastUtil
import me.kareluo.imaging.IMGEditActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import bradalio.com.familysyokudou.AppDirectories
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.PermissionHelper
import xyz.bradalio.ququjiafan.R

class PhotoViewerActivity : BasePmActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPhotoFromIntent()
    }

    /**
     * File currently shown for network pictures; null until the download finishes and always null
     * in QR mode, so save, share and edit then only toast failure.
     */
    private var cacheFile: File? = null
    /**
     * Output path given to the image editor; refreshEditedPhoto reads it back, so it must be set
     * before the editor returns.
     */
    private var savePath: String = ""
    private var qrCodeInfo: String = ""

    private fun loadPhotoFromIntent() {
        // A missing extra gives 0, which matches neither branch, so nothing is shown but tapping
        // still closes the screen.
        when (intent.getIntExtra("photo_type", 0)) {
            // picture loaded from a network URL
            306 -> {
                val picUrl = intent.getStringExtra("network_pic_url")
                // Glide's submit().get() blocks until the file is downloaded, hence the background
                // thread; the view is updated only inside uiThread.
                doAsync {
                    cacheFile = Glide.with(applicationContext).downloadOnly().load(picUrl)
                            .submit(DensityUtil.dip2px(this@PhotoViewerActivity, 500f), DensityUtil.dip2px(this@PhotoViewerActivity, 500f)).get()
                    uiThread {
                        findViewById<PhotoView>(R.id.photoview).setImageURI(Uri.fromFile(cacheFile))
                    }
                }
                // Set at once, before the download ends, so an option picked early finds cacheFile
                // null and reports failure.
                findViewById<PhotoView>(R.id.photoview).setOnLongClickListener {
                    showOptionsDialog()
                    true
                }
            }
            // QR code generated from the passed text
            307 -> {
                findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(Color.WHITE)
                qrCodeInfo = intent.getStringExtra("qrcode_info")
                val qrBitmap = QRCodeEncoder.createQRCode(qrCodeInfo, DensityUtil.dip2px(this, 180f), DensityUtil.dip2px(this, 220f))
                findViewById<PhotoView>(R.id.photoview).setImageDrawable(BitmapDrawable(resources, qrBitmap))
                // Zoom levels must increase (min 0.68, mid 0.7, max 0.8); the 0.7 scale is applied
                // 500 ms later rather than immediately.
                findViewById<PhotoView>(R.id.photoview).setScaleLevels(0.68f, 0.7f, 0.8f)
                findViewById<PhotoView>(R.id.photoview).postDelayed({
                    findViewById<PhotoView>(R.id.photoview).setScale(0.7f, false)
                }, 500L)

                // Full brightness while the QR code is on screen; onDestroy restores the system
                // setting.
                setScreenBrightness(1f)
            }
        }

        findViewById<PhotoView>(R.id.photoview).setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * Each action button starts its action and dismisses the sheet at once; save and share do
     * their copying in the background.
     */
    private fun showOptionsDialog() {
        val dialog = BottomSheetDialog(this@PhotoViewerActivity)
        val view = layoutInflater.inflate(R.layout.dialog_photo_bottom_options, null)
        view.findViewById<TextView>(R.id.save_pic).setOnClickListener {
            savePhoto()
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.share_pic).setOnClickListener {
            sharePhoto()
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.edit_pic).setOnClickListener {
            editPhoto()
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.dismiss).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Copies into the "saved" folder with overwrite enabled; if either check fails, only a failure
     * toast appears.
     */
    private fun savePhoto() {
        if (cacheFile != null && PermissionHelper.checkStoragePermission(this@PhotoViewerActivity)) {
            doAsync {
                val saveDir = File(AppDirectories.path + File.separator + "saved")
                if (!saveDir.exists()) saveDir.mkdirs()
                // File names use whole seconds, so a second save within one second overwrites the
                // first copy of the same picture.
                cacheFile?.copyTo(File(saveDir.absolutePath + File.separator + System.currentTimeMillis() / 1000 + ".png"), true)
                uiThread {
                    ToastUtil.show("图片已成功保存至 ${saveDir.absolutePath + File.separator}")
                }
            }
        } else {
            ToastUtil.show("保存失败")
        }
    }

    /**
     * The editor writes its result to savePath; the current cacheFile is passed as input and left
     * unchanged.
     */
    private fun editPhoto() {
        if (cacheFile != null && PermissionHelper.checkStoragePermission(this@PhotoViewerActivity)) {
            savePath = AppDirectories.path + File.separator + "saved" + System.currentTimeMillis() / 1000 + ".png"
            val imageUri = Uri.fromFile(cacheFile)
            openImageEditor(imageUri, savePath)
        } else {
            ToastUtil.show("编辑失败")
        }
    }

    /**
     * The request code lets onActivityResult recognise the editor's reply.
     */
    private fun openImageEditor(uri: Uri, path: String) {
        startActivityForResult(Intent(this, IMGEditActivity::class.java)
                .putExtra("IMAGE_URI", uri)
                .putExtra("IMAGE_SAVE_PATH", path), IMAGE_EDITOR_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed edits keep the current picture.
        if (requestCode == IMAGE_EDITOR_REQUEST_CODE && resultCode == Activity.RESULT_OK) refreshEditedPhoto()
    }

    private fun refreshEditedPhoto() {
        cacheFile = File(savePath)
        findViewById<PhotoView>(R.id.photoview).setImageURI(Uri.fromFile(cacheFile))
    }

    /**
     * Shares a copy placed in a separate folder rather than the Glide cache file itself.
     */
    private fun sharePhoto() {
        if (cacheFile != null && PermissionHelper.checkStoragePermission(this@PhotoViewerActivity)) {
            doAsync {
                val saveDir = File(AppDirectories.path + File.separator + "缓存")
                if (!saveDir.exists()) saveDir.mkdirs()
                val outputFile = File(saveDir.absolutePath + File.separator + System.currentTimeMillis() / 1000 + ".png")
                cacheFile?.copyTo(outputFile)

                uiThread {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/*"
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile))
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@PhotoViewerActivity, "xyz.bradalio.ququjiafan.qqjf", outputFile))
                    }
                    startActivity(Intent.createChooser(shareIntent, "图片分享"))
                }
            }
        } else {
            ToastUtil.show("分享失败")
        }
    }

    /**
     * Modal prompt that can only be closed by the positive button, which also leaves this screen.
     */
    fun showConsumptionTip() {
        MaterialDialog(this)
                .title(R.string.prompt)
                .message(R.string.consumed_for_take_meal)
                .cancelable(false)
                .cancelOnTouchOutside(false)
                .positiveButton(R.string.I_know) {
                    onBackPressed()
                }
                .show()
    }

    override val layoutId: Int = R.layout.activity_photo_view

    /**
     * Window attributes must be reassigned for the change to apply; 1f is maximum and
     * BRIGHTNESS_OVERRIDE_NONE returns to the user's brightness.
     */
    private fun setScreenBrightness(brightness: Float) {
        val lp = window.attributes
        lp.screenBrightness = brightness
        window.attributes = lp
    }

    override fun onDestroy() {
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        super.onDestroy()
    }

    companion object {
        const val IMAGE_EDITOR_REQUEST_CODE = 280
    }

}
