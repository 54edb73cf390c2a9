/*
 * Launches the splash under the Phone shadow and checks that each path ends in exactly one
 * MainActivity. Granted permissions with a fix store the geocoded location without a toast. Denied
 * location, no network or no GPS each leave their own toast.
 */
package bradalio.com.familysyokudou.activity

import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import bradalio.com.familysyokudou.Phone
import bradalio.com.familysyokudou.local_data.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Phone::class])
class LaunchActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Launches the splash; returns the toast it leaves (null for none) once it has opened the main screen. */
    private fun launch(answer: ((LaunchActivity) -> Unit)? = null): String? {
        // Clear old toasts so the latest one belongs to this launch.
        ShadowToast.reset()
        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        answer?.invoke(splash)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Drain every started intent; generateSequence stops at the first null.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.component?.className == MainActivity::class.java.name })
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    @Test
    fun grantedPermissionsAndAFixStoreTheLocationAndOpenTheMainScreen() {
        Phone.grantAll()
        Phone.locate()
        assertEquals(null, launch())
        val stored = AppSettings.getInstance().load(app)
        // The stored canteen name is the locality from Phone's geocoded address, 长沙市.
        assertEquals(Phone.LAT to "长沙市", stored.latitude to stored.canteenName)
    }

    @Test
    fun noLocationPermissionNoNetworkOrNoFixToastThenTheMainScreenOnce() {
        assertEquals("请开启位置授权以获取最近餐厅信息", launch { splash ->
            val asked = shadowOf(splash).lastRequestedPermission
            // Deny the first two permissions the splash asked for and grant the rest.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { if (it < 2) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED })
        })
        Phone.grantAll()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is saved, cleared so the app sees no connection, and restored after
        // the toast is checked.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        assertEquals("无网络连接，请开启网络后重启应用", launch())
        connectivity.setActiveNetworkInfo(network)
        // With GPS disabled and no fix simulated in this test, the location toast appears.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals("未获取到您当前所在位置，请确认您开启了位置信息", launch())
    }
}
