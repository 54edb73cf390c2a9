/*
 * Checks rules of the app's stored state and helpers: login that survives re-initialisation,
 * one-shot change flags, calendar-day comparisons and conversion of map coordinates to Baidu's
 * system.
 */
package bradalio.com.familysyokudou

import bradalio.com.familysyokudou.date.isDayAfter
import bradalio.com.familysyokudou.date.isSameDay
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.CoordinateConverter
import bradalio.com.familysyokudou.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class StateRulesTest {

    @Test
    fun memberIsLoggedInOnlyWithPhoneAndSavedAcrossRestart() {
        val manager = MemberManager.getInstance()
        assertFalse(manager.isLoggedIn())
        // Saving a member with a phone number makes isLoggedIn true.
        manager.saveMemberData(MemberData().apply { phone = "13800000001"; customerId = 7 })
        assertTrue(manager.isLoggedIn())

        // Re-initialising the manager reloads the saved member, so customerId 7 is read back as it
        // would be after a restart.
        MemberManager.init(App.context!!)
        assertEquals(7, MemberManager.getInstance().getMemberData()!!.customerId)
        MemberManager.getInstance().resetMemberData()
        assertFalse(MemberManager.getInstance().isLoggedIn())
    }

    @Test
    fun changeFlagsAreReadOnceAndApart() {
        val prefs = PreferenceUtils.getInstance()
        prefs.markBalanceChanged()
        prefs.markCanteenChanged()
        // Each flag is consumed on its own: marking balance and canteen leaves the login flag
        // false, and each marked flag reads true once, then false.
        assertFalse(prefs.consumeLoginStateChanged())
        assertTrue(prefs.consumeBalanceChanged())
        assertFalse(prefs.consumeBalanceChanged())
        assertTrue(prefs.consumeCanteenChanged())
        assertFalse(prefs.consumeCanteenChanged())
        assertFalse(prefs.consumeNotInvoiceChanged())
    }

    @Test
    fun dayRulesCrossMonthsAndYears() {
        val format = SimpleDateFormat("yyyy-MM-dd")
        assertTrue(format.parse("2027-01-01").isDayAfter(format.parse("2026-12-31")))
        assertTrue(format.parse("2026-03-01").isDayAfter(format.parse("2026-02-28")))
        // The same day of the month one month later is not the day after, so a matching day number
        // alone does not pass.
        assertFalse(format.parse("2026-12-13").isDayAfter(format.parse("2026-11-12")))
        assertTrue(format.parse("2026-12-12").isSameDay(format.parse("2026-12-12")))
        assertFalse(format.parse("2026-12-12").isSameDay(format.parse("2026-11-12")))
    }

    @Test
    fun amapCoordinatesConvertToBaidu() {
        val (lat, lng) = CoordinateConverter.convertToBaidu(28.2380894828688, 113.011965627447).toList()
        // The input moves by about 0.0063 in latitude and 0.0066 in longitude; both results are
        // checked to within 0.0005.
        assertEquals(28.24441, lat, 0.0005)
        assertEquals(113.01853, lng, 0.0005)
    }
}
