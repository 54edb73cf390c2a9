/*
 * Tests the main screen against TestServer. It covers the nearest canteen and its index rows, each
 * row's target screen, and the login-dependent menu and order button. It also covers the error
 * view with retry after a rejected canteen, the update offer shown only for an older installed
 * version along with its download and install intent, and the raw food, more supply and staff
 * detail screens.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bradalio.com.familysyokudou.Phone
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.local_data.AppSettings
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.mainindex.MainIndexFragment
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.EmployeeModel
import bradalio.com.familysyokudou.service.AppUpdateService
import bradalio.com.familysyokudou.utils.PreferenceUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MainActivityTest {

    /**
     * Each test instance points the app at TestServer before its test runs.
     */
    private val server = TestServer.use()
    private val app = RuntimeEnvironment.getApplication()

    /** The main screen as the splash leaves it: the device location stored, then MainActivity. */
    private fun openMain(): ActivityController<MainActivity> {
        AppSettings.getInstance().apply { setLatitude(Phone.LAT); setLongitude(Phone.LNG); setCanteenName("长沙市"); save(app) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The index fills only after the server answers, so wait for items before returning.
        TestServer.await { index(main.get()).items.isNotEmpty() }
        return main
    }

    /**
     * Looks up the index fragment by its class-name tag; while it is absent, a new detached
     * instance is returned, so callers never get null.
     */
    private fun index(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag(MainIndexFragment::class.java.name) as MainIndexFragment? ?: MainIndexFragment()

    private fun subtitle(main: MainActivity) = main.findViewById<TextView>(R.id.toolbar_subtitle).text.toString()

    /** Taps the index row at that position and returns the screen it opens. */
    private fun tapRow(main: MainActivity, position: Int, child: Int = -1): Intent? {
        val rv = main.findViewById<RecyclerView>(R.id.main_index_fragment_rv)
        // Scroll first so the row is laid out, because findViewHolderForAdapterPosition returns
        // null for a row that is not; the idle lets layout finish.
        rv.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
        (if (child < 0) row else row.findViewById<LinearLayout>(R.id.main_rv_item_7_container).getChildAt(child)).performClick()
        // Null when the tap opened no activity, as for a meal that shows a dialog instead.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Index of the first item whose title and viewType match, or -1 when none does.
     */
    private fun rowOf(main: MainActivity, predicate: (String?, Int) -> Boolean) =
        index(main).items.indexOfFirst { predicate(it.title, it.viewType) }

    /** The colour at the centre of the button as drawn: its mark. */
    private fun markColour(fab: View): Int {
        // The bitmap takes the laid-out size, so the button must already be measured, since a zero
        // width or height makes createBitmap throw. For a 56 by 56 button the pixel read is at
        // (28, 28).
        val bitmap = Bitmap.createBitmap(fab.width, fab.height, Bitmap.Config.ARGB_8888)
        fab.draw(Canvas(bitmap))
        return bitmap.getPixel(fab.width / 2, fab.height / 2)
    }

    @Test
    fun mainScreenShowsTheNearestCanteenItsIndexAndOpensEveryEntry() {
        val controller = openMain()
        val main = controller.get()
        // The stored location is Phone.LAT and LNG, so the subtitle names the canteen the server
        // finds nearest.
        assertEquals("家饭食堂·五一广场店", subtitle(main))
        val titles = index(main).items.map { it.title }
        assertTrue(titles.containsAll(listOf("红烧肉套餐", "小炒黄牛肉套餐", "原料调味料", "五一中央厨房", "食品安全公示")))

        val buy = tapRow(main, rowOf(main) { t, _ -> t == "红烧肉套餐" })!!
        assertEquals(BuyActivity::class.java.name, buy.component!!.className)
        assertEquals("11" to "1", buy.getStringExtra("setId") to buy.getStringExtra("canteenId"))
        // This meal opens no screen; a dialog shows instead.
        assertEquals(null, tapRow(main, rowOf(main) { t, _ -> t == "剁椒鱼头套餐" }))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(tapRow(main, rowOf(main) { t, _ -> t == "小炒黄牛肉套餐" })!!.getStringExtra("WEBVIEW_DISPLAY_URL")!!.endsWith("page/meal/14"))
        // Rows are found by viewType here: 4 opens raw food and seasoning, 6 opens more supply,
        // and child 0 of row 7 opens a staff member's detail.
        assertEquals(RawAndSeasoningActivity::class.java.name, tapRow(main, rowOf(main) { _, v -> v == 4 })!!.component!!.className)
        assertEquals(MoreSupplyActivity::class.java.name, tapRow(main, rowOf(main) { _, v -> v == 6 })!!.component!!.className)
        val staff = tapRow(main, rowOf(main) { _, v -> v == 7 }, child = 0)!!
        assertEquals("李师傅", staff.getParcelableExtra<EmployeeModel>("employee_data")!!.employeeName)

        main.findViewById<View>(R.id.toolbar_subtitle).performClick()
        assertEquals(CanteenListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Logged out, both the user menu and the order button lead to login; the second button
        // stays hidden and the first button's mark is drawn black.
        shadowOf(main).clickMenuItem(R.id._main_menu_user)
        assertEquals(RegAndLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val fab = main.findViewById<View>(R.id.main_fab)
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_fab2).visibility)
        assertEquals(Color.BLACK, markColour(fab))
        fab.performClick()
        assertEquals(RegAndLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // setMemberData makes the member logged in for the next taps.
        MemberManager.getInstance().setMemberData(MemberData().apply { phone = "13800138000"; customerId = 10001 })
        shadowOf(main).clickMenuItem(R.id._main_menu_user)
        assertEquals(UserActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Logged in with no orders, the button opens nothing and shows a toast instead.
        fab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("当前没有可用订单", ShadowToast.getTextOfLatestToast())
        // Register a new customer, recharge and buy a meal, so the new member now has an order.
        TestServer.newCustomer()
        TestServer.recharge()
        TestServer.meal()
        // Pausing and resuming makes the screen ask again; the button turns selected, its mark
        // turns white, and it opens the usable orders.
        controller.pause().resume()
        TestServer.await { fab.isSelected }
        assertEquals(Color.WHITE, markColour(fab))
        fab.performClick()
        assertEquals(UsableOrderActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedIndexLoadShowsTheErrorViewWhoseRetryReloads() {
        val controller = openMain()
        val main = controller.get()
        // Store id 99, which the server rejects, then resume so the index reloads into the error
        // view.
        MainPageStorefront().saveToSp(main, 99, "0", "0", "", "不存在的店")
        controller.pause().resume()
        TestServer.await { main.findViewById<View?>(R.id.error_retry)?.isShown == true }
        assertEquals("该门店不存在", ShadowToast.getTextOfLatestToast())
        // A canteen the server knows is stored before the retry, so the retry reload shows its
        // menu.
        MainPageStorefront().saveToSp(main, 2, "112.937810", "28.178960", "", "家饭食堂·岳麓山店")
        main.findViewById<View>(R.id.error_retry).performClick()
        TestServer.await { main.findViewById<View>(R.id.main_swipe).isShown }
        assertTrue(index(main).items.any { it.title == "农家小炒肉套餐" })
    }

    @Test
    fun onlyANewerVersionOffersTheUpdateWhichDownloadsAndAsksToInstall() {
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        installed.versionName = "1.0.1"
        openMain()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With 1.0.1 installed, no update dialog may appear; the wait lasts at least one second
        // and until the "user" agreement is stored.
        val end = System.nanoTime() + 1_000_000_000L
        TestServer.await { System.nanoTime() > end && PreferenceUtils.getInstance().getAgreements().containsKey("user") }
        assertFalse(ShadowDialog.getLatestDialog() is MaterialDialog)
        // An older installed version gets the MaterialDialog naming 1.0.1.
        installed.versionName = "1.0.0"
        openMain()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        TestServer.await { PreferenceUtils.getInstance().getAgreements().containsKey("user") && ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue("1.0.1" in texts(dialog.window!!.decorView))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming schedules exactly one pending job, with id 200.
        val work = app.getSystemService(android.app.job.JobScheduler::class.java).allPendingJobs.single()
        assertEquals(200, work.id)
        Phone.grantAll()
        // Grant permissions and set up external storage before running the download.
        Phone.storage()
        val service = Robolectric.buildService(AppUpdateService::class.java).create().get()
        // onHandleWork is protected, so it is called by reflection, with the APK URL on the server
        // passed as the apk_url extra.
        AppUpdateService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent().putExtra("apk_url", "${server.baseUrl()}apk/qqjf-1.0.1.apk"))
        var install: Intent? = null
        // The download runs on other threads; wait until the app starts an activity.
        TestServer.await { install = shadowOf(app).nextStartedActivity; install != null }
        // That activity must view the file as an Android package archive.
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install!!.action to install!!.type)
    }

    @Test
    fun rawFoodMoreSupplyAndEmployeeDetailOpenFromTheIndex() {
        val main = openMain().get()
        val raw = Robolectric.buildActivity(RawAndSeasoningActivity::class.java, tapRow(main, rowOf(main) { _, v -> v == 4 })).setup().get()
        // Seasonings arrive from the server in this order.
        TestServer.await { raw.seasonDatas.isNotEmpty() }
        assertEquals(listOf("生抽", "菜籽油"), raw.seasonDatas.map { it.seasoningName })
        assertTrue(texts(raw.findViewById(R.id.ll_raw)).containsAll(listOf("五花肉", "青菜")))

        val more = Robolectric.buildActivity(MoreSupplyActivity::class.java, tapRow(main, rowOf(main) { _, v -> v == 6 })).setup().get()
        TestServer.await { more.items.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        val rows = more.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(texts(rows).containsAll(listOf("明天 11:30 用餐", "明日午餐 辣椒炒肉", "\uffe516.0")))
        // The row is found by mealId 21, not by position.
        rows.findViewHolderForAdapterPosition(more.items.indexOfFirst { it.mealId == 21 })!!.itemView.performClick()
        assertTrue(shadowOf(more).nextStartedActivity.getStringExtra("WEBVIEW_DISPLAY_URL")!!.endsWith("page/meal/21"))

        val staff = Robolectric.buildActivity(EmployeeDetailActivity::class.java, tapRow(main, rowOf(main) { _, v -> v == 7 }, child = 1)).setup().get()
        assertEquals(listOf("王阿姨", "面点师", "2"), listOf(R.id.em_name, R.id.em_position, R.id.em_number).map { staff.findViewById<TextView>(it).text.toString() })

        // Store canteen 99, then build the raw food screen with no intent, so its toast can only
        // come from the stored storefront.
        MainPageStorefront().saveToSp(main, 99, "0", "0", "", "")
        Robolectric.buildActivity(RawAndSeasoningActivity::class.java).setup()
        TestServer.await { ShadowToast.getTextOfLatestToast() == "该门店不存在" }
    }
}
