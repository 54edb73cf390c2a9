/*
 * Holds one path: the named resource folder under external storage.
 */
package bradalio.com.familysyokudou

import android.os.Environment
import java.io.File

class AppDirectories {
  companion object {
    val path = Environment.getExternalStorageDirectory().absolutePath + File.separator + "家饭资源"
  }
}
