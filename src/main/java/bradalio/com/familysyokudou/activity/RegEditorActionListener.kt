/*
 * Editor listener for the registration password: only Done reaches default handling, and every
 * other action is reported as consumed.
 */
package bradalio.com.familysyokudou.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal object RegEditorActionListener : TextView.OnEditorActionListener {
  override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    return actionId != EditorInfo.IME_ACTION_DONE
  }
}
