@file:JvmName("f")

package com.afollestad.materialdialogs.f

import androidx.annotation.ArrayRes
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.a(
  @ArrayRes resId: Int?
): Array<String>? {
  // A null id yields an empty array, never null, so callers can iterate directly.
  return if (resId == null) {
    arrayOf<String>()
  } else {
    windowContext.resources.getStringArray(resId)
  }
}
