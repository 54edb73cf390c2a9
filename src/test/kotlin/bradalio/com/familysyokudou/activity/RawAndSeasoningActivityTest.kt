/*
 * Opens the raw-materials and seasonings screen for a chosen canteen by storing that canteen in
 * shared preferences, as the main page would. It checks what the screen loads from TestServer for
 * three canteens: one with foods and seasonings, one with none, and an id the server does not
 * know.
 */
package bradalio.com.familysyokudou.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
class RawAndSeasoningActivityTest {

    private val server = TestServer.use()
    private val app = RuntimeEnvironment.getApplication()

    private fun open(canteenId: Int): RawAndSeasoningActivity {
        // Only the canteen id matters here; the other storefront fields are left empty.
        MainPageStorefront().saveToSp(app, canteenId, "", "", "", "")
        return Robolectric.buildActivity(RawAndSeasoningActivity::class.java).setup().get()
    }

    @Test
    fun theCanteensFoodsAndSeasoningsAnEmptySectionHiddenAndAFailuresMessage() {
        val raw = open(1)
        // Seasonings arrive asynchronously; the food rows are read afterwards, in the order the
        // LinearLayout holds them.
        TestServer.await { raw.seasonDatas.isNotEmpty() }
        assertEquals(listOf("生抽", "菜籽油"), raw.seasonDatas.map { it.seasoningName })
        val foods = raw.findViewById<LinearLayout>(R.id.ll_raw)
        assertEquals(listOf("五花肉", "青菜"), (0 until foods.childCount).map { foods.getChildAt(it).findViewById<TextView>(R.id.food_name).text.toString() })

        val empty = open(3)
        // With no data, both the seasoning list and the horizontal scroll area are hidden.
        TestServer.await { empty.findViewById<View>(R.id.recycler).visibility == View.GONE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.h_scroll).visibility)

        open(99)
        // For an unknown id, the server's message is shown as a toast.
        TestServer.await { ShadowToast.getTextOfLatestToast() == "该门店不存在" }
    }
}
