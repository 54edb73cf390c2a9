/*
 * Drives the balance recharge screen against TestServer. A WeChat payment returned unpaid through
 * WXPayEntryActivity leaves the screen open and the balance unchanged. A paid Alipay payment
 * finishes the screen and raises the balance. The channel checked by default pays whatever order
 * the server lists channels in.
 */
package bradalio.com.familysyokudou.activity

import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import bradalio.com.familysyokudou.TestServer
import com.alibaba.fastjson.JSON
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alipay.sdk.app.PayTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import xyz.bradalio.ququjiafan.R
import xyz.bradalio.ququjiafan.wxapi.WXPayEntryActivity

@RunWith(RobolectricTestRunner::class)
class BalanceRechargeActivityTest {

    @Test
    fun amountsAndChannelsShownUnpaidWeChatFailsPaidAlipayRaisesTheBalance() {
        logInAs("13900139000")
        val before = balance()
        val screen = Robolectric.buildActivity(BalanceRechargeActivity::class.java).setup()
        val top = screen.get()
        val channels = top.findViewById<LinearLayout>(R.id.recharge_type_ll)
        // The channel rows arrive from the server, so wait for both before reading the three price
        // options.
        TestServer.await { channels.childCount == 2 }
        assertEquals(3, top.findViewById<RecyclerView>(R.id.rv_recharge_price).adapter!!.itemCount)

        // Taps recharge, then confirms the MaterialDialog that tap opens; it must be the latest
        // dialog shown.
        fun recharge() {
            top.findViewById<Button>(R.id.recharge_btn).performClick()
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        }
        channels.getChildAt(1).performClick()
        recharge()
        TestServer.await { shadowOf(top).peekNextStartedActivity() != null }
        screen.pause()
        // The intent the screen started becomes WXPayEntryActivity's launch intent. Whatever that
        // activity starts is delivered back to the paused screen through newIntent, as CLEAR_TOP
        // with SINGLE_TOP would deliver it.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(top).nextStartedActivity).setup().get()
        screen.newIntent(shadowOf(entry).nextStartedActivity).resume()
        assertFalse(top.isFinishing)
        assertEquals(before, balance(), 0.001)

        // Child 0 pays through PayTask, whose next result is marked paid; the screen must finish
        // and the balance must rise by 110, within 0.001.
        channels.getChildAt(0).performClick()
        PayTask.setNextResultPaid(true)
        recharge()
        TestServer.await { top.isFinishing }
        assertEquals(before + 110.0, balance(), 0.001)
    }

    @Test
    fun theCheckedChannelPaysWhateverTheServersOrderOrAlone() {
        logInAs("13900139000")
        val wx = """{"payChannelId": 3, "payChannelName": "微信支付", "payChannelEn": "wxpay"}"""
        val ali = """{"payChannelId": 2, "payChannelName": "支付宝", "payChannelEn": "alipay"}"""
        for ((channels, tap) in listOf("[$wx, $ali]" to false, "[$ali]" to true)) {
            val top = Robolectric.buildActivity(BalanceRechargeActivity::class.java).setup().get()
            val shown = top.findViewById<LinearLayout>(R.id.recharge_type_ll)
            TestServer.await { shown.childCount == 2 }
            // The server's two rows are replaced by the given list. Without a tap, finishing still
            // depends on the paid PayTask result, so the default must be Alipay even when it is
            // listed second.
            top.showPayChannels(JSON.parseArray(channels))
            if (tap) shown.getChildAt(0).performClick()
            PayTask.setNextResultPaid(true)
            top.findViewById<Button>(R.id.recharge_btn).performClick()
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
            TestServer.await { top.isFinishing }
        }
    }
}
