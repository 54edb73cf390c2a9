/*
 * Shows modal MaterialDialogs that report the user's choice to a ResultListener: the positive
 * button passes true and the negative one false. cancelable(false) turns off dismissal by back
 * press or outside touch, so a button press is the only way a result is delivered. Each method
 * catches WindowManager.BadTokenException, which is thrown when the context's window is no longer
 * valid; in that case no dialog appears and the listener is never called.
 */
package bradalio.com.familysyokudou.widget

import android.content.Context
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog

class DialogUtil {
    interface ResultListener {
        fun onResult(res: Boolean)
    }

    fun showConfirmDialog(ctx: Context, listener: ResultListener) {
        try {
            MaterialDialog(ctx)
                .title(text = "")
                .message(text = "")
                .positiveButton(text = "") {
                    listener.onResult(true)
                }
                .negativeButton(text = ""){
                    listener.onResult(false)
                }
                .cancelable(false)
                .show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    fun showTextDialog(str: String, ctx: Context, listener: ResultListener) {
        try {
            MaterialDialog(ctx)
                .title(text = "")
                .message(text = str + "")
                .positiveButton(text = "") {
                    listener.onResult(true)
                }
                .negativeButton(text = ""){
                    listener.onResult(false)
                }
                .cancelable(false)
                .show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    /**
     * The only variant that takes the caller's texts. Its listener may be null, in which case
     * button presses report nothing.
     */
    fun showCustomDialog(title: String, msg: String, ctx: Context, positive: String, negative: String, listener: ResultListener?) {
        try {
            MaterialDialog(ctx)
                .title(text = title)
                .message(text = msg)
                .positiveButton(text = positive) {
                    listener?.onResult(true)
                }
                .negativeButton(text = negative){
                    listener?.onResult(false)
                }
                .cancelable(false)
                .show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }
}
