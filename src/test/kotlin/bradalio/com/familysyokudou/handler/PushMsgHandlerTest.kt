/*
 * Checks the app's answer to a meal-taken push. A new customer is registered with the SMS code the
 * server sent, then buys and pays one meal. With the usable orders screen open, and again with the
 * photo viewer open, a notification broadcast reaches the app's push receiver. A dialog with the
 * consumed-for-take-meal text must then show.
 */
package bradalio.com.familysyokudou.handler

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.activity.PhotoViewerActivity
import bradalio.com.familysyokudou.activity.UsableOrderActivity
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import com.afollestad.materialdialogs.R.id.md_text_message
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.push.MessageReceiver
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import xyz.bradalio.ququjiafan.R

@RunWith(RobolectricTestRunner::class)
class PushMsgHandlerTest {

    private val server = TestServer.use()
    private val app = RuntimeEnvironment.getApplication()
    private val api = ApiManager.getInstance()!!

    /**
     * Blocks for the first response and parses its body as JSON; the pairs become the request's
     * parameter map.
     */
    private fun post(fn: (HashMap<String, String>) -> Observable<ResponseBody>, vararg p: Pair<String, String>) =
        JSON.parseObject(fn(hashMapOf(*p)).blockingFirst().string())

    /** A meal-taken push sent on this machine; the texts of the dialogs then showing (closed after). */
    private fun push(): List<String?> {
        // setPackage limits the broadcast to this app. Extras other than type, title and summary,
        // such as msgType, reach the handler in the extra map.
        app.sendBroadcast(Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.packageName)
            .putExtra("type", "notification").putExtra("title", "取餐").putExtra("summary", "订单已消费").putExtra("msgType", "1"))
        // Idling the main looper runs the receiver and any dialog it posts.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the message text of every showing dialog (null if it has no message view) and
        // dismisses each one, so a later push() sees only new dialogs.
        return ShadowDialog.getShownDialogs().filter { it.isShowing }
            .map { it.findViewById<TextView?>(md_text_message)?.text?.toString().also { _ -> it.dismiss() } }
    }

    @Test
    fun aMealTakenPushRefreshesTheUsableOrdersOrShowsTheViewersTip() {
        // nanoTime modulo 100,000,000, padded to eight digits, gives an eleven-digit number that
        // differs between runs, so registration gets a new phone.
        val phone = "135" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        post(api::sendSms, "phone" to phone)
        val member = post(api::registerCustomer, "phone" to phone, "registcode" to server.lastSmsCode(phone), "password" to "123456")
        MemberManager.getInstance().saveMemberData(member.toJavaObject(MemberData::class.java))
        val id = "customerId" to member.getString("customerId")
        val order = post(api::payment, id, "canteenId" to "1", "mealId" to "11", "nums" to "1", "payChannelId" to "2").getString("orderId")
        post(api::paymentCompletion, id, "orderId" to order)

        val orders = Robolectric.buildActivity(UsableOrderActivity::class.java).setup().get()
        // The push is sent only after the paid order is listed.
        TestServer.await { orders.findViewById<RecyclerView>(R.id.usable_order_rv).adapter?.itemCount == 1 }
        assertTrue(app.getString(R.string.consumed_for_take_meal) in push())

        // Opens the photo viewer with photo_type 307 and a QR code value, then pushes again over
        // it.
        Robolectric.buildActivity(PhotoViewerActivity::class.java,
            Intent().putExtra("photo_type", 307).putExtra("qrcode_info", "12345678")).setup()
        assertTrue(app.getString(R.string.consumed_for_take_meal) in push())
    }
}
