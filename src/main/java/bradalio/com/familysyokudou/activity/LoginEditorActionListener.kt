/*
 * Editor listener that lets only the Done action reach default handling and reports every other
 * action as consumed.
 */
package bradalio.com.familysyokudou.activity

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal object LoginEditorActionListener : TextView.OnEditorActionListener {
  override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    return actionId != EditorInfo.IME_ACTION_DONE
  }
}
