/*
 * Drives the usable-order, order-list and balance screens under Robolectric against TestServer.
 * Each test starts from a new customer who has topped up once. Tests place meals on the server,
 * build the activity, then poll with TestServer.await until the RecyclerView adapter reaches the
 * expected row count before reading bound views, because the lists fill asynchronously. Server
 * state is then changed mid-test, for example an order marked used, a shorter refund window or a
 * paid recharge. The screen is reloaded, resumed or given main-looper time to pick that change up.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.TestServer.meal
import bradalio.com.familysyokudou.TestServer.recharge
import bradalio.com.familysyokudou.activity.invoice.NotInvoiceListActivity
import bradalio.com.familysyokudou.databinding.BalanceListItemBaseBinding
import bradalio.com.familysyokudou.databinding.UsableOrderItemBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alipay.sdk.app.PayTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
class OrdersScreensTest {
    /**
     * Kept as a field so tests can change server-side state (mark an order used, shorten the
     * refund window) after a screen has loaded.
     */
    private val server = TestServer.use()

    /** A new customer registers, is logged in and tops up 50 yuan. */
    @Before
    fun newCustomer() {
        TestServer.newCustomer()
        recharge()
    }

    /**
     * Taps the positive button of the latest dialog; only valid right after an action that opened
     * a MaterialDialog, otherwise the cast fails.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

    /**
     * Reads the order id through the data binding attached to a card; the !! fails if the view was
     * not inflated through data binding.
     */
    private fun orderIdOf(card: View) = DataBindingUtil.getBinding<UsableOrderItemBinding>(card)!!.orderId.text.toString()

    /**
     * Counts adapter items rather than laid-out children, so rows not yet on screen are included.
     */
    private fun rows(list: RecyclerView) = list.adapter!!.itemCount

    @Test
    fun twoMealsShowTwoCardsWithTheirCodesARefundedOneLeavesAndTheLastTakenClosesTheScreen() {
        val first = meal()
        val second = meal()
        val screen = Robolectric.buildActivity(UsableOrderActivity::class.java).setup()
        val cards = screen.get().findViewById<RecyclerView>(R.id.usable_order_rv)
        TestServer.await { rows(cards) == 2 }
        val card = cards.findViewHolderForAdapterPosition(0)!!.itemView
        // Newest orders come first, so position 0 holds the second meal.
        assertEquals(second, orderIdOf(card))
        assertTrue((card.findViewById<ImageView>(R.id.order_rv_qrcode).drawable as BitmapDrawable).bitmap != null)
        // The refund countdown text is written after binding, hence the wait rather than a direct
        // read.
        TestServer.await { card.findViewById<TextView>(R.id.textView20).text.startsWith("可退款 ") }

        card.findViewById<Button>(R.id.button).performClick()
        confirm()
        // After a confirmed refund the card stays in place with its tip changed and its button
        // hidden; it only leaves the list on reload.
        TestServer.await { card.findViewById<TextView>(R.id.tv_tip).text == screen.get().getString(R.string.refunding_certificate_not_enable) }
        assertEquals(View.GONE, card.findViewById<Button>(R.id.button).visibility)
        screen.get().reload()
        TestServer.await { rows(cards) == 1 }
        assertEquals(first, orderIdOf(cards.findViewHolderForAdapterPosition(0)!!.itemView))

        // With the remaining order marked used, confirming the take-meal dialog leaves no usable
        // order, and the screen finishes.
        server.markOrderUsed(first)
        screen.get().showTakeMealDialog()
        confirm()
        TestServer.await { screen.get().isFinishing }
    }

    @Test
    fun aCardWhoseRefundTimeRunsOutLosesItsCancelButton() {
        meal()
        // A 3-second window lets the test cross the deadline by idling the main looper for 4
        // seconds instead of waiting in real time.
        server.setRefundWindowSeconds(3)
        try {
            val cards = Robolectric.buildActivity(UsableOrderActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.usable_order_rv)
            TestServer.await { rows(cards) == 1 }
            val button = cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.button)
            assertEquals(View.VISIBLE, button.visibility)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            assertEquals(View.GONE, button.visibility)
        } finally {
            // Restores the 30-minute window (1800 seconds) so the server is not left with the
            // short one.
            server.setRefundWindowSeconds(30 * 60)
        }
    }

    @Test
    fun theOrderListShowsBothOrdersOpensOneAndTheInvoicesButItsRefundDialogHasNoButtonsToTap() {
        val first = meal()
        val second = meal()
        val screen = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        TestServer.await { rows(list) == 2 }
        // Position 1 is the older order, so clicking it starts the detail screen with the first
        // meal's id.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.order_item_meal).text.endsWith("*1"))
        row.performClick()
        assertEquals(first, shadowOf(screen).nextStartedActivity.getStringExtra("order_id"))
        shadowOf(screen).clickMenuItem(R.id.print_invoice)
        assertEquals(NotInvoiceListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // The row's refund button and its confirm dialog carry emptied labels: the dialog shows no
        // button to confirm with, and cannot be cancelled.
        row.findViewById<TextView>(R.id.btn_evaluate).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Heights only mean something once the dialog's view has been laid out.
        TestServer.await { dialog.view.isLaidOut }
        assertEquals(0, (dialog.getActionButton(WhichButton.POSITIVE).parent as View).height)
        dialog.dismiss()

        // Any row that is not refundable (here a taken meal) binds Color.parseColor(""): the list throws.
        server.markOrderUsed(second)
        screen.refresh()
        assertThrows(StringIndexOutOfBoundsException::class.java) { TestServer.await { false } }
    }

    @Test
    fun theBalanceShowsItsRecordsNewestFirstATopUpShowsTheNewBalanceAndTheMenuOpensRechargeInvoices() {
        meal()
        val screen = Robolectric.buildActivity(BalanceActivity::class.java).setup()
        val balance = screen.get()
        val records = balance.findViewById<RecyclerView>(R.id.balance_rv)
        TestServer.await { rows(records) == 2 }
        // 50 topped up less one meal gives 34.0; the two records are the top-up and the meal.
        assertEquals("34.0", balance.findViewById<TextView>(R.id.balance_value).text)
        // Child 0 is the newest record, the meal just bought.
        assertEquals("消费", DataBindingUtil.getBinding<BalanceListItemBaseBinding>(records.getChildAt(0))!!.balanceItem.recordType)

        balance.findViewById<Button>(R.id.balance_recharge_btn).performClick()
        val recharge = Robolectric.buildActivity(BalanceRechargeActivity::class.java, shadowOf(balance).nextStartedActivity).setup().get()
        TestServer.await { recharge.findViewById<LinearLayout>(R.id.recharge_type_ll).childCount == 2 }
        // Makes the next PayTask payment come back paid, so the recharge completes.
        PayTask.setNextResultPaid(true)
        // Pausing the balance screen first means its resume after the recharge reloads it, which
        // the row count and balance then show.
        screen.pause()
        recharge.findViewById<Button>(R.id.recharge_btn).performClick()
        confirm()
        TestServer.await { recharge.isFinishing }
        screen.resume()
        TestServer.await { rows(records) == 4 }
        // The asserted figures imply 110.0 added (34.0 to 144.0) and two more records.
        assertEquals("144.0", balance.findViewById<TextView>(R.id.balance_value).text)

        shadowOf(balance).clickMenuItem(R.id.print_invoice)
        // The invoice screen gets 1 under the invoice-type extra; 0 is only the fallback when the
        // extra is missing.
        assertEquals(1, shadowOf(balance).nextStartedActivity.getIntExtra("开票类型", 0))
    }
}
