/*
 * Context extensions that show or hide the soft keyboard for a given view through the input method
 * service.
 */
package bradalio.com.familysyokudou.date

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.getInputMethodManager(): InputMethodManager? = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun Context.showKeyboard(view: View) {
    with(view) {
        // The view has to be focusable and hold focus before showSoftInput can attach the keyboard
        // to it.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        getInputMethodManager()?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }
}

fun Context.hideKeyboard(view: View) {
    with(view) {
        getInputMethodManager()?.hideSoftInputFromWindow(windowToken, 0)
    }
}
