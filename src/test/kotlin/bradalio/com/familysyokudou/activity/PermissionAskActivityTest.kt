/*
 * Checks the result code that the permission screen returns. It is built, the main looper is idled
 * for half a second so its request is recorded, and the request is then answered through
 * onRequestPermissionsResult. Each test grants everything or denies only the first entry, then
 * expects the screen to finish with 0 or 1.
 */
package bradalio.com.familysyokudou.activity

import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PermissionAskActivityTest {

    /** Starts the screen as a caller would and answers its request, denying the first one or none. */
    private fun answer(denyFirst: Boolean): Int {
        val activity = Robolectric.buildActivity(PermissionAskActivity::class.java).setup().get()
        // Idles before reading the last request, so a request made after setup is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val request = shadowOf(activity).lastRequestedPermission
        // One result per requested permission, in request order.
        val results = IntArray(request.requestedPermissions.size) {
            if (denyFirst && it == 0) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        assertTrue(activity.isFinishing)
        return shadowOf(activity).resultCode
    }

    @Test
    fun resultIsZeroWhenAllGrantedAndOneWhenOneIsDenied() {
        assertEquals(0, answer(denyFirst = false))
        assertEquals(1, answer(denyFirst = true))
    }
}
