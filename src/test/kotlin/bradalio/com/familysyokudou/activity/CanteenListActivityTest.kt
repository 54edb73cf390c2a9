/*
 * Follows a canteen choice end to end. With a stored location, the main screen's subtitle opens
 * the canteen list, and picking a row stores it and changes the main screen. The row's detail
 * opens a map whose menu starts navigation intents.
 */
package bradalio.com.familysyokudou.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bradalio.com.familysyokudou.Phone
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.local_data.AppSettings
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.mainindex.MainIndexFragment
import com.amap.api.maps2d.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class CanteenListActivityTest {

    /**
     * Initialised for each test instance, so TestServer.use() points the app at the server before
     * each test runs.
     */
    private val server = TestServer.use()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theListForTheStoredLocationPicksACanteenForTheMainScreenAndShowsItsMap() {
        AppSettings.getInstance().apply { setLatitude(Phone.LAT); setLongitude(Phone.LNG); setCanteenName("长沙市"); save(app) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val subtitle = main.get().findViewById<TextView>(R.id.toolbar_subtitle)
        TestServer.await { subtitle.text.isNotEmpty() }
        subtitle.performClick()
        val list = Robolectric.buildActivity(CanteenListActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        // Pausing and stopping the main screen lets restart().start().resume() later run its
        // return path with the new choice.
        main.pause().stop()
        val rows = list.findViewById<RecyclerView>(R.id.canteen_recycler)
        TestServer.await { rows.adapter!!.itemCount == 4 }
        val row = rows.findViewHolderForAdapterPosition(2)!!.itemView
        assertTrue(texts(row).containsAll(listOf("家饭食堂·岳麓山店", "湖南省长沙市岳麓区麓山南路 2 号")))

        row.findViewById<View>(R.id.rl_canteen).performClick()
        // The click stores the chosen canteen, id 2, in the storefront preferences.
        assertEquals(2, MainPageStorefront().getFromSp(app).id)
        shadowOf(Looper.getMainLooper()).idle()
        main.restart().start().resume()
        assertEquals("家饭食堂·岳麓山店", subtitle.text.toString())
        val index = main.get().supportFragmentManager.findFragmentByTag(MainIndexFragment::class.java.name) as MainIndexFragment
        // The index must reload for the new canteen, not only the subtitle.
        TestServer.await { index.items.any { it.title == "农家小炒肉套餐" } }

        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.canteen_detail).performClick()
        val map = Robolectric.buildActivity(OnlyShowLocationMap::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // single() fails unless the map holds exactly one marker.
        val marker = map.findViewById<MapView>(R.id.onlyMapView).map.mapScreenMarkers.single()
        assertEquals("家饭食堂·岳麓山店" to 28.17896, marker.title to marker.position.latitude)
        shadowOf(map).clickMenuItem(R.id.bmap_nav)
        // Only the prefix is checked: the URI's location starts with 28.18, while the marker shows
        // 28.17896.
        assertTrue(shadowOf(map).nextStartedActivity.dataString!!.startsWith("baidumap://map/geocoder?location=28.18"))
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // Amap entry ends in the failure toast.
        shadowOf(app).checkActivities(true)
        shadowOf(map).clickMenuItem(R.id.amap_nav)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("打开地图应用失败，未在手机中找到应用", ShadowToast.getTextOfLatestToast())
    }
}
