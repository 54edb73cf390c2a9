/*
 * Drives the invoice screens under Robolectric against TestServer. Each test first creates orders
 * or invoices through server calls (recharge, meal, invoice). It then builds activities from
 * intents, waits in rows until their lists are laid out, and checks each click by the toast,
 * dialog or next started intent it produces. newUser gives every test a fresh customer, so row
 * counts only cover orders made in that test. The server's invoice issue delay decides whether a
 * new invoice shows as pending or issued, so tests set it before calling invoice.
 */
package bradalio.com.familysyokudou.activity.invoice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bradalio.com.familysyokudou.App
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.TestServer.meal
import bradalio.com.familysyokudou.TestServer.post
import bradalio.com.familysyokudou.TestServer.recharge
import bradalio.com.familysyokudou.activity.JFWebViewActivity
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.api.ApiManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alibaba.fastjson.JSONObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_invoice_page.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

@RunWith(RobolectricTestRunner::class)
class InvoiceScreensTest {
    /**
     * Kept as a field so tests can change the server's invoice issue delay.
     */
    private val server = TestServer.use()
    private val api = ApiManager.getInstance()!!

    @Before
    fun newUser() = TestServer.newCustomer()

    /**
     * Issues an invoice straight through the API with the same fields the form sends. ids are
     * comma-joined order ids and amount is text such as "50.00". Returns the invoiceId the server
     * answers with.
     */
    private fun invoice(ids: String, amount: String): Int = post(api::openInvoiceV2, "invoiceType" to "个人",
        "invoiceTitle" to "张三", "invoiceContacts" to "张三", "invoicePhone" to "13500000000",
        "invoiceEmail" to "z@example.com", "invoiceOrders" to ids, "invoiceAmount" to amount).getIntValue("invoiceId")

    /**
     * Builds the activity and runs its setup, which creates, starts and resumes it. This also
     * works for intents an activity itself started, but the intent must name a component or the !!
     * throws.
     */
    private fun start(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun open(cls: Class<*>, vararg extras: Pair<String, Any>): Activity = start(intent(cls, *extras)).get()

    /**
     * Int extras stay ints and every other value is put as its string, so a screen reading a
     * string extra gets text such as "100.00".
     */
    private fun intent(cls: Class<*>, vararg extras: Pair<String, Any>) = Intent(App.context, cls).apply {
        extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, v.toString()) }
    }

    /**
     * Waits until the adapter holds n items and n children are laid out, so row(r, i) finds a view
     * holder for each i below n. With n = 0 it waits for an empty list.
     */
    private fun rows(a: Activity, n: Int): RecyclerView = a.findViewById<RecyclerView>(R.id.recycler)
        .also { r -> TestServer.await { r.adapter!!.itemCount == n && r.childCount == n } }

    /**
     * Position i must be bound, or the !! throws.
     */
    private fun row(r: RecyclerView, i: Int) = r.findViewHolderForAdapterPosition(i)!!.itemView

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Reads only from the first row.
     */
    private fun text(v: RecyclerView, id: Int) = row(v, 0).findViewById<TextView>(id).text.toString()

    /** The latest toast, once the main looper has shown what was posted. */
    private fun toast(): String? = TestServer.await { true }.let { ShadowToast.getTextOfLatestToast() }

    /**
     * Assumes the latest dialog has a message view, as a MaterialDialog with a message does.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()
        .findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString()

    /**
     * The meal list (type 2) shows both meals and needs at least one selected before committing.
     * Selecting both opens the form with their ids and the summed price, 32.00. In the recharge
     * list (type 1), one click opens the form with that single order.
     */
    @Test
    fun notInvoicedListShowsTheOrdersOfItsTypeAndSendsTheSelectedOnes() {
        val r1 = recharge(); val r2 = recharge(); val m1 = meal(); val m2 = meal()
        val meals = open(NotInvoiceListActivity::class.java, "开票类型" to 2)
        val list = rows(meals, 2)
        assertEquals("可开票消费订单", text(meals, R.id.toolbar_title))
        meals.findViewById<Button>(R.id.commit).performClick()
        assertEquals("您还未选择需要开具发票的订单", toast())
        row(list, 0).performClick(); row(list, 1).performClick()
        assertEquals("开具发票（已选 2 单）", text(meals, R.id.commit))
        meals.findViewById<Button>(R.id.commit).performClick()
        val form = shadowOf(meals).nextStartedActivity
        assertEquals(setOf(m1, m2), form.getStringExtra("invoice_order_ids")!!.split(",").toSet())
        assertEquals("32.00", form.getStringExtra("invoice_total_price"))

        // Position 1 holds r1, so the list shows the later recharge first.
        val recharges = start(intent(NotInvoiceListActivity::class.java, "开票类型" to 1))
        row(rows(recharges.get(), 2), 1).performClick()
        val one = shadowOf(recharges.get()).nextStartedActivity
        assertEquals(r1 to "50.00", one.getStringExtra("invoice_order_ids") to one.getStringExtra("invoice_total_price"))
        invoice(r1, "50.00") // the last row is invoiced as the form does; back on the list, one row is left
        // Flags the not-invoiced data as changed, so the pause and resume reload the list with
        // only r2 left.
        PreferenceUtils.getInstance().markNotInvoiceChanged()
        recharges.pause().resume()
        row(rows(recharges.get(), 1), 0).performClick()
        assertEquals(r2, shadowOf(recharges.get()).nextStartedActivity.getStringExtra("invoice_order_ids"))
    }

    @Test
    fun twoRechargesInvoicedTogetherBecomeOneInvoiceAndTheFormIsKept() {
        // An hour's delay keeps the new invoice pending for the whole test.
        server.setInvoiceIssueDelaySeconds(3600)
        val r1 = recharge(); val r2 = recharge()
        val list = start(intent(NotInvoiceListActivity::class.java, "开票类型" to 1))
        rows(list.get(), 2)
        // The list is single choice for recharges: the form gets both as the list joins selected orders.
        val formIntent = intent(InvoicePageActivity::class.java, "invoice_order_ids" to "$r1,$r2", "开票类型" to 1, "invoice_total_price" to "100.00")
        val form = start(formIntent).get()
        form.ensure_btn.performClick()
        // An empty header is refused with a toast before anything is sent.
        assertEquals("发票抬头不能为空", toast())
        form.et_header.setText("某某科技有限公司"); form.et_taxpayer.setText("91430100MA4L000000")
        form.et_contact.setText("李四"); form.et_phone.setText("13500000001"); form.et_email.setText("l@example.com")
        form.ensure_btn.performClick()
        // The confirm dialog appears asynchronously, so the test waits for it before pressing its
        // positive button.
        TestServer.await { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(form.isFinishing)

        // Both orders now sit in one invoice, so the reloaded list is empty.
        list.pause().resume()
        rows(list.get(), 0)
        shadowOf(list.get()).clickMenuItem(R.id.invoice_history)
        val history = rows(start(shadowOf(list.get()).nextStartedActivity).get(), 1)
        // History shows that single invoice with its amount and pending state.
        assertEquals("发票金额：100.00 元 开票中", text(history, R.id.price).let { it + " " + text(history, R.id.status) })

        // A new form with the same intent must come up filled with the values entered before.
        val again = start(formIntent).get()
        assertEquals("某某科技有限公司 91430100MA4L000000 李四 13500000001 l@example.com",
            listOf(again.et_header, again.et_taxpayer, again.et_contact, again.et_phone, again.et_email).joinToString(" ") { it.text })
        // Stores the agreement list as one JSON object keyed by each item's agreementEn. With that
        // in place, the notice link opens the web view on the invoice agreement pdf.
        PreferenceUtils.getInstance().setAgreements(JSONObject().apply {
            post(api::getAgreementList).getJSONArray("list").forEach { put((it as JSONObject).getString("agreementEn"), it) }
        }.toJSONString())
        again.tv_notice.performClick()
        val web = shadowOf(again).nextStartedActivity
        assertEquals(JFWebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("WEBVIEW_DISPLAY_URL")!!.endsWith("pdf/agreement/invoice.pdf"))
    }

    @Test
    fun invoicesShowTheirStateAndOnlyAFinishedOneOpensItsPdf() {
        // A zero delay plus the history call below lets the server mark this invoice issued. The
        // delay is then raised so the next invoice stays pending.
        server.setInvoiceIssueDelaySeconds(0)
        val done = invoice(recharge() + "," + recharge(), "100.00")
        post(api::getInvoiceHistory) // the server issues it by its next answer
        server.setInvoiceIssueDelaySeconds(3600)
        val pending = invoice(recharge(), "50.00")

        val history = open(HistoryInvoiceActivity::class.java)
        val list = rows(history, 2)
        val refresh = history.findViewById<SmartRefreshLayout>(R.id.refresh)
        val member = MemberManager.getInstance().getMemberData()!!
        val id = member.customerId
        // An id of -1 makes the server refuse the pull and show the login dialog. The refresh
        // spinner must still return to None. The real id is restored afterwards so the row clicks
        // below work.
        member.customerId = -1 // the server refuses the pull: its spinner still stops
        refresh.autoRefresh()
        TestServer.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("请先登录", dialogText())
        // Advances the main looper two seconds so any delayed finish of the refresh runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(RefreshState.None, refresh.state)
        ShadowDialog.getLatestDialog().dismiss()
        member.customerId = id
        // Newest first: the pending invoice is row 0 and the issued one is row 1.
        assertEquals("开票中 已开票", (0..1).joinToString(" ") { row(list, it).findViewById<TextView>(R.id.status).text })
        row(list, 0).performClick()
        // A pending invoice only shows a wait message and opens nothing.
        assertEquals("请等待发票开具完成", dialogText())
        row(list, 1).performClick()
        // The issued invoice opens its detail carrying its own id.
        val detail = start(shadowOf(history).nextStartedActivity).get()
        assertEquals(done, detail.intent.getIntExtra("invoice_id", -1))
        rows(detail, 1)
        detail.findViewById<TextView>(R.id.tv_fp_origin).performClick()
        val pdf = shadowOf(detail).nextStartedActivity
        assertEquals(JFWebViewActivity::class.java.name, pdf.component!!.className)
        assertTrue(pdf.getBooleanExtra("webview_display_pdf", false))
        assertTrue(pdf.getStringExtra("WEBVIEW_DISPLAY_URL")!!.endsWith("pdf/invoice/$done.pdf"))

        // Opening the pending invoice's detail directly, the original-pdf tap only toasts.
        val unfinished = open(InvoiceListActivity::class.java, "invoice_id" to pending)
        rows(unfinished, 1)
        unfinished.findViewById<TextView>(R.id.tv_fp_origin).performClick()
        assertEquals("发票原件还未开出，请耐心等待", toast())
    }

    /**
     * A recharge comes first so the customer can pay for the two meals. The detail's view link
     * opens a list with exactly the invoiced orders.
     */
    @Test
    fun consumptionDetailShowsTheInvoicesOrders() {
        server.setInvoiceIssueDelaySeconds(0)
        recharge()
        val m1 = meal(); val m2 = meal()
        val detail = open(InvoiceListActivity::class.java, "invoice_id" to invoice("$m1,$m2", "32.00"))
        rows(detail, 1)
        detail.findViewById<TextView>(R.id.tv_view_detail).performClick()
        val orders = rows(start(shadowOf(detail).nextStartedActivity).get(), 2)
        assertEquals(setOf("订单号：$m1", "订单号：$m2"), (0..1).map { row(orders, it).findViewById<TextView>(R.id.order_num).text.toString() }.toSet())
        // Checks the location text of the first order row.
        assertTrue(row(orders, 0).findViewById<TextView>(R.id.consump_loc).text.endsWith("家饭食堂·五一广场店"))
    }
}
