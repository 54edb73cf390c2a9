package com.afollestad.materialdialogs.f

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog

object e_2 {

  @CheckResult
  fun a(
    materialDialog: MaterialDialog,
    @StringRes resId: Int? = null,
    @StringRes fallback: Int? = null,
    html: Boolean = false
  ): CharSequence? {
    return a(materialDialog.windowContext, resId, fallback, html)
  }

  @CheckResult
  fun a(
    context: Context,
    @StringRes resId: Int? = null,
    @StringRes fallback: Int? = null,
    html: Boolean = false
  ): CharSequence? {
    // resId wins over fallback. If both are null, or the chosen id is 0, the result is null and no
    // resource lookup happens.
    val res = resId ?: fallback ?: 0
    if (res == 0) return null
    val result = context.resources.getText(res)
    return if (html) Html.fromHtml(result.toString()) else result
  }

  @CheckResult
  fun a(
    context: Context,
    @DrawableRes resourceId: Int? = null,
    @AttrRes attrResourceId: Int? = null,
    fallback: Drawable? = null
  ): Drawable? {
    // A theme attribute takes precedence over resourceId. If the attribute holds no drawable,
    // fallback is returned.
    if (attrResourceId != null) {
      val attrs = context.theme.obtainStyledAttributes(intArrayOf(attrResourceId))
      // recycle runs in finally, so the typed array is released on every return path.
      try {
        return attrs.getDrawable(0) ?: fallback
      } finally {
        attrs.recycle()
      }
    } else if (resourceId == null) {
      return fallback
    }
    return ContextCompat.getDrawable(context, resourceId)
  }

  @ColorInt
  @CheckResult
  fun a(
    context: Context,
    @ColorRes resourceId: Int? = null,
    @AttrRes attrResourceId: Int? = null
  ): Int {
    if (attrResourceId != null) {
      val arr = context.theme.obtainStyledAttributes(intArrayOf(attrResourceId))
      try {
        // An attribute that is unset in the theme yields transparent rather than throwing.
        return arr.getColor(0, Color.TRANSPARENT)
      } finally {
        arr.recycle()
      }
    } else {
      return ContextCompat.getColor(context, resourceId ?: 0)
    }
  }

  @CheckResult
  fun Int.a(threshold: Double = 0.5): Boolean {
    // Transparent counts as not dark. Its channels are all zero, which would otherwise give
    // darkness 1.
    if (this == Color.TRANSPARENT) {
      return false
    }
    // Uses the weighted RGB brightness. White gives 0 and black gives 1. Gray (128,128,128) gives
    // 1 - 128/255 ≈ 0.498, just under the 0.5 default.
    val darkness = 1 - (0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)) / 255
    return darkness >= threshold
  }

  @CheckResult
  fun <T : View> T.a(@DimenRes res: Int): Int {
    return context.resources.getDimensionPixelSize(res)
  }
}
