/*
 * Opens the buy screen for meal 11 at canteen 1. Logged in, it shows the meal, its price, the
 * balance, and the Alipay and WeChat rows, and a pull refreshes the balance. Logged out, it shows
 * a login row that opens RegAndLoginActivity.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
class BuyActivityTest {

    private fun openMeal11() = Robolectric.buildActivity(BuyActivity::class.java,
        Intent().putExtra("setId", "11").putExtra("canteenId", "1")).setup().get()

    @Test
    fun showsTheMealItsPricesAndTheChannelsOfferedAndAPullReloads() {
        logInAs("13800138000")
        val buy = openMeal11()
        val balanceTitle = buy.findViewById<TextView>(R.id.pay_view_balance_title)
        // The balance row turning visible marks that the server's answers have been applied.
        TestServer.await { buy.findViewById<View>(R.id.pay_method_use_balance).visibility == View.VISIBLE }
        assertEquals("红烧肉套餐", buy.getBinding()!!.titleText.text.toString())
        assertEquals("18.00元", buy.getBinding()!!.priceText.text.toString())
        assertEquals(View.VISIBLE, buy.findViewById<View>(R.id.pay_method_use_ali).visibility)
        assertEquals(View.VISIBLE, buy.findViewById<View>(R.id.pay_method_use_wx).visibility)
        assertEquals(View.GONE, buy.findViewById<View>(R.id.pay_method_other_pay).visibility)
        // Keep the shown text so the wait below can detect the change after a meal is bought
        // elsewhere.
        val shown = balanceTitle.text.toString()

        // the balance falls elsewhere; a pull shows the new one
        TestServer.post(ApiManager.getInstance()!!::payment, "canteenId" to "1", "mealId" to "12", "nums" to "1",
            "payChannelId" to "1", "totalPrice" to "13.5")
        buy.getBinding()!!.refreshLayout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        TestServer.await { balanceTitle.text.toString() != shown }
        // The expected text is pay_balance_num formatted with the balance as a Float.
        assertEquals(String.format(buy.getString(R.string.pay_balance_num), balance().toFloat()), balanceTitle.text.toString())
    }

    @Test
    fun loggedOutShowsTheLoginRowThatOpensLogin() {
        // Point the app at TestServer and clear any member first, so the screen opens logged out.
        TestServer.use()
        MemberManager.getInstance().resetMemberData()
        val buy = openMeal11()
        val loginRow = buy.findViewById<View>(R.id.pay_method_not_login)
        TestServer.await { loginRow.visibility == View.VISIBLE }
        // Logged out, the pay-way tip stays hidden while the login row shows.
        assertEquals(View.GONE, buy.findViewById<View>(R.id.pay_way_tip).visibility)
        loginRow.performClick()
        assertEquals(RegAndLoginActivity::class.java.name, shadowOf(buy).nextStartedActivity.component!!.className)
    }
}
