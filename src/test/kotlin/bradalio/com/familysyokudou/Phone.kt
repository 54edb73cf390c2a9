package bradalio.com.familysyokudou

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.Locale

/**
 * The phone's part, as the host gives it: the user's answer to the permission dialog, a location
 * fix, and (as this shadow of Android's Geocoder) the place the phone's geocoder names for it.
 */
@Implements(Geocoder::class)
class Phone {
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = places

    companion object {
        const val LAT = 28.1959
        const val LNG = 112.9768
        var places: List<Address> = emptyList()

        fun grantAll() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

        /** The phone's storage, where the app keeps its folder (one place for the whole run). */
        fun storage() {
            val root = File(AppDirectories.path).parentFile!!
            root.mkdirs()
            ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        }

        /** A GPS fix near the 五一广场 canteen, in 长沙市. */
        fun locate() {
            val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = LAT; longitude = LNG })
            places = listOf(Address(Locale.CHINA).apply {
                setAddressLine(0, "湖南省长沙市芙蓉区五一大道 98 号"); locality = "长沙市"; adminArea = "湖南省"; postalCode = "430102"
            })
        }
    }
}
