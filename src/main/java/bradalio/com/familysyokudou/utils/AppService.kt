package bradalio.com.familysyokudou.utils

import android.content.Context

/**
 * Built once by App in the main process; nothing in the app calls it afterwards.
 */
class AppService(val context: Context)
