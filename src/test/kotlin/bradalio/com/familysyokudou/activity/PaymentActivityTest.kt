/*
 * Follows the buy flow from the meal page through the payment sheet to the order detail screen.
 * paySheet opens the buy page for set 11 at canteen 1, taps a pay-method row and builds the
 * PaymentActivity from the intent that tap started. confirm presses the sheet's confirm button and
 * then the dialog's positive button. next polls the started-activity queue so a test can follow
 * each screen to the one it launches. Each test needs a logged-in customer first, set up through
 * logInAs.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import bradalio.com.familysyokudou.TestServer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import xyz.bradalio.ququjiafan.R
import xyz.bradalio.ququjiafan.wxapi.WXPayEntryActivity

@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {

    /** The buy page of meal 11; a tap on a pay row opens the payment sheet. */
    private fun paySheet(row: Int): ActivityController<PaymentActivity> {
        // The pay rows only appear once the page has loaded, so the wait comes before the click.
        val buy = Robolectric.buildActivity(BuyActivity::class.java,
            Intent().putExtra("setId", "11").putExtra("canteenId", "1")).setup().get()
        TestServer.await { buy.findViewById<View>(row).visibility == View.VISIBLE }
        buy.findViewById<View>(row).performClick()
        return Robolectric.buildActivity(PaymentActivity::class.java, shadowOf(buy).nextStartedActivity).setup()
    }

    private fun confirm(pay: PaymentActivity) {
        pay.getBinding()!!.btnConfirm.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    /**
     * Waits until the intent at the head of the started queue targets cls, then removes and
     * returns it; an intent for another class at the head keeps the wait going.
     */
    private fun next(of: android.app.Activity, cls: Class<*>): Intent {
        TestServer.await { shadowOf(of).peekNextStartedActivity()?.component?.className == cls.name }
        return shadowOf(of).nextStartedActivity
    }

    @Test
    fun quantityStaysBetweenOneAndTheStock() {
        logInAs("13800138000")
        val pay = paySheet(R.id.pay_method_use_balance).get()
        val sheet = pay.getBinding()!!
        sheet.btnCancel.performClick()
        TestServer.await { ShadowToast.getTextOfLatestToast() == pay.getString(R.string.meal_num_not_less_than_1) }
        // The upper bound comes from the payment data the presenter has loaded.
        val stock = pay.getPresenter()!!.paymentData!!.max
        // Quantity starts at 1, so stock-1 taps reach the stock and the last tap is refused: with
        // a stock of 5, taps one to four give 2 to 5 and the fifth shows the not-enough toast.
        repeat(stock) { sheet.btnPay.performClick() }
        TestServer.await { ShadowToast.getTextOfLatestToast() == pay.getString(R.string.inventory_not_enough) }
        assertEquals("$stock", sheet.tvQuantity.text.toString())
    }

    @Test
    fun twoMealsBoughtWithTheBalanceOpenTheirOrderWhoseRefundPutsTheBalanceBack() {
        val server = TestServer.use()
        // A zero delay lets the refunded amount reach the balance within the test.
        server.setRefundDelaySeconds(0)
        logInAs("13800138000")
        val before = balance()
        val pay = paySheet(R.id.pay_method_use_balance).get()
        // Raises the quantity from 1 to 2 before paying.
        pay.getBinding()!!.btnPay.performClick()
        confirm(pay)
        val detailIntent = next(pay, OrderDetailActivity::class.java)
        // Two meals cost 32.0, so 16.0 each.
        assertEquals(before - 32.0, balance(), 0.001)

        val detailScreen = Robolectric.buildActivity(OrderDetailActivity::class.java, detailIntent).setup()
        val detail = detailScreen.get()
        val order = detail.getBinding()!!
        TestServer.await { order.cardview.visibility == View.VISIBLE }
        detailScreen.pause().resume() // the order reloads behind its loading dialog again
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        TestServer.await { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(detailIntent.getStringExtra("order_id"), order.tvOrderId.text.toString())
        assertTrue(order.tvMeal.text.toString().contains("2"))
        assertNotNull((order.orderRvQrcode.drawable as BitmapDrawable).bitmap)
        order.orderRvQrcode.performClick()
        val viewer = next(detail, PhotoViewerActivity::class.java)
        assertEquals(307, viewer.getIntExtra("photo_type", 0))

        // One idle second lets the refund countdown write its text into the status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Compares only the part of the format string before its %s placeholder, because the rest
        // depends on the time left.
        assertTrue(order.tvStatus.text.startsWith(detail.getString(R.string.time_remain_to_refund).substringBefore("%s")))
        assertEquals(View.VISIBLE, order.button.visibility)
        order.button.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        TestServer.await { detail.findViewById<TextView>(R.id.textView20).text == detail.getString(R.string.refunding) }
        assertEquals(View.GONE, order.button.visibility)
        TestServer.await { balance() == before }
        // Puts back the 30-second delay.
        server.setRefundDelaySeconds(30)
    }

    @Test
    fun alipayUnpaidFailsAndWeChatPaidQueriesCompletesAndOpensTheOrder() {
        logInAs("13800138000")
        val ali = paySheet(R.id.pay_method_use_ali).get()
        // No paid result was queued, so the Alipay payment comes back unpaid and the sheet
        // finishes with the failure toast.
        confirm(ali)
        TestServer.await { ali.isFinishing }
        assertEquals(ali.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast())

        // Queues a paid result for the next WeChat payment.
        WXAPIFactory.setNextResultPaid(true)
        val wxSheet = paySheet(R.id.pay_method_use_wx)
        confirm(wxSheet.get())
        val answer = next(wxSheet.get(), WXPayEntryActivity::class.java)
        wxSheet.pause() // under WeChat's answer, which hands the result back to the sheet
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup().get()
        // The entry screen's reply is delivered to the paused sheet as a new intent; once resumed,
        // the sheet opens the order detail with pay_order_show set.
        wxSheet.newIntent(next(entry, PaymentActivity::class.java)).resume()
        assertTrue(next(wxSheet.get(), OrderDetailActivity::class.java).getBooleanExtra("pay_order_show", false))
    }
}
