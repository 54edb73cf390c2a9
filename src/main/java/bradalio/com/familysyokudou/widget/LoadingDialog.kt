/*
 * Shows a loading dialog with a spinning image that the user cannot cancel, and reuses one built
 * AlertDialog across calls. The showing flag gates show and showWithDimOption. hide clears the
 * flag before it dismisses the dialog. startTime records the latest show in whole seconds, and the
 * back-key listener checks it so that back only closes the dialog once more than three seconds
 * have passed. destroy drops the dialog, so the next show inflates a new one with that call's
 * context.
 */
package bradalio.com.familysyokudou.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import bradalio.com.familysyokudou.utils.DensityUtil
import xyz.bradalio.ququjiafan.R

/**
 * Wraps one AlertDialog that is built on the first show and shown again on later ones; a second
 * show while one is up does nothing.
 */
class LoadingDialog {
    /**
     * The dialog keeps the context and options of the call that built it until destroy sets this
     * field to null.
     */
    private var loadingDialog: AlertDialog? = null

    @Volatile
    private var showing: Boolean = false
    /**
     * This holds epoch seconds and is truncated by integer division, so the back-key threshold
     * counts whole-second ticks rather than exact elapsed time.
     */
    private var startTime: Long = 0

    fun isShowing(): Boolean {
        return showing
    }

    fun show(context: Context?) {
        if(showing || context == null){
            return
        }
        startTime = System.currentTimeMillis() / 1000
        showing = true
        // The dialog is built and shown when none exists yet; once built, it is shown again.
        if (loadingDialog == null) {
            val layoutInflater = LayoutInflater.from(context)
            val builder = AlertDialog.Builder(context)
            val dialogView = layoutInflater.inflate(R.layout.customview_loading_view, null)
            val rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation_infinite)
            // The animation is started on the inflated view only once, at build time, because
            // later shows reuse the same view.
            dialogView.findViewById<ImageView>(R.id.outer_img)?.startAnimation(rotationAnimation)
            builder.setView(dialogView)
            loadingDialog = builder.create()
            loadingDialog?.let { alertDialog ->
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setCancelable(false)
                alertDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                        // Example: a show at 100.9 s stores 100. A back press at 104.0 s gives 104
                        // - 100 = 4 > 3 and closes the dialog, but a press at 103.9 s gives 3 and
                        // is ignored.
                        val endTime: Long = System.currentTimeMillis() / 1000
                        // back key only closes the dialog after it has been shown for more than 3 seconds
                        if (event.keyCode == KeyEvent.KEYCODE_BACK && endTime - startTime > 3) {
                            // The flag is cleared here so that the next show call is not blocked
                            // by it.
                            showing = false
                            loadingDialog!!.dismiss()
                            return true
                        }
                        // Returning false passes other keys, and back presses that come too early,
                        // to default handling, which does not dismiss a dialog that is not
                        // cancelable.
                        return false
                    }
                })
                alertDialog.show()
                // The size is set after show, so the window is 190 by 140 dp converted to pixels
                // instead of keeping the default dialog width.
                alertDialog.window?.setLayout(DensityUtil.dip2px(context, 190F), DensityUtil.dip2px(context, 140F))
            }
        } else {
            // This reuses the existing dialog, whose animation, listener and window size were all
            // set when it was built.
            loadingDialog?.show()
        }
    }

    /**
     * This follows the same flow as show. When dimOption is true, the built dialog's background
     * dimming is set to zero. The dialog is only built once, so the option only takes effect on
     * the call that builds it.
     */
    fun showWithDimOption(context: Context?, dimOption: Boolean) {
        if(showing || context == null){
            return
        }
        startTime = System.currentTimeMillis() / 1000
        showing = true
        if (loadingDialog == null) {
            val layoutInflater = LayoutInflater.from(context)
            val builder = AlertDialog.Builder(context)
            val dialogView = layoutInflater.inflate(R.layout.customview_loading_view, null)
            val rotationAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation_infinite)
            dialogView.findViewById<ImageView>(R.id.outer_img)?.startAnimation(rotationAnimation)
            builder.setView(dialogView)
            loadingDialog = builder.create()
            loadingDialog?.let { alertDialog ->
                alertDialog.setCanceledOnTouchOutside(false)
                if (dimOption) {
                    alertDialog.window?.setDimAmount(0f)
                }
                alertDialog.setCancelable(false)
                alertDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                        val endTime: Long = System.currentTimeMillis() / 1000
                        if (event.keyCode == KeyEvent.KEYCODE_BACK && endTime - startTime > 3) {
                            showing = false
                            loadingDialog!!.dismiss()
                            return true
                        }
                        return false
                    }
                })
                alertDialog.show()
                alertDialog.window?.setLayout(DensityUtil.dip2px(context, 190F), DensityUtil.dip2px(context, 140F))
            }
        } else {
            loadingDialog?.show()
        }
    }

    fun hide() {
        // The early return means a dialog already closed by back or destroy is not dismissed
        // again.
        if(!showing){
            return
        }
        showing = false
        loadingDialog?.let{d ->
            d.dismiss()
        }
    }

    /**
     * Unlike hide, this runs even when nothing is showing. It resets showing only if a dialog
     * exists.
     */
    fun destroy() {
        loadingDialog?.let{d ->
            showing = false
            d.dismiss()
            loadingDialog = null
        }
    }
}
