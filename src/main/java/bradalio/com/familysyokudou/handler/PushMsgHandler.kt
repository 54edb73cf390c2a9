/*
 * Receives callbacks from the Alibaba push SDK and reacts to one kind of notification by updating
 * whichever order screen is in front. Only onNotification does anything. It logs the payload and
 * reads msgType from the extras. For type "1" it finds the top activity through ActivityStack,
 * calls a dialog or tip method on it, then refreshes or closes the order screens further down the
 * stack. Every other callback and message type is ignored.
 */
package bradalio.com.familysyokudou.handler

import android.content.Context
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import bradalio.com.familysyokudou.activity.OrderDetailActivity
import bradalio.com.familysyokudou.activity.OrderListActivity
import bradalio.com.familysyokudou.activity.PhotoViewerActivity
import bradalio.com.familysyokudou.activity.UsableOrderActivity
import bradalio.com.familysyokudou.utils.ActivityStack
import bradalio.com.familysyokudou.utils.Logger

class PushMsgHandler : MessageReceiver() {
    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
    }

    override fun onMessage(context: Context, cPushMessage: CPushMessage) {

    }

    override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {

    }

    /**
     * The whole extra map is logged before dispatch; here extraMap arrives already parsed as a
     * map, unlike the String extras of the other callbacks.
     */
    override fun onNotification(context: Context, title: String, summary: String, extraMap: Map<String, String>) {
        Logger.log("title:" + title + " summary:" + summary + " extraMap:" + extraMap)

        // A missing msgType key yields null, which falls into the empty else branch, as does any
        // value other than "1".
        when(extraMap.get("msgType")) {
            "1" -> run {
                // run is inline, so these returns leave onNotification itself; with no stack or no
                // current activity the message is dropped.
                val stack = ActivityStack.getInstance() ?: return;
                val topActivity = stack.getCurrentActivity() ?: return;
                // The top activity is matched by simple class name and then cast; a top activity
                // not named below gets no reaction.
                val topActivityName = topActivity::class.java.simpleName
                when (topActivityName) {
                    UsableOrderActivity::class.java.simpleName -> {
                        val activity = topActivity as UsableOrderActivity
                        activity.showTakeMealDialog()
                    }
                    OrderDetailActivity::class.java.simpleName -> {
                        val activity = topActivity as OrderDetailActivity
                        activity.showConsumedDialog()
                        //同時刷新底層訂單列表
                        val orderListActivity = ActivityStack.getInstance()?.findActivity(OrderListActivity::class.java)
                        (orderListActivity as OrderListActivity?)?.refresh()
                    }
                    PhotoViewerActivity::class.java.simpleName -> {
                        val activity = topActivity as PhotoViewerActivity
                        activity.showConsumptionTip()
                        // After the tip, any OrderDetailActivity in the stack is finished and any
                        // UsableOrderActivity and OrderListActivity are reloaded; each lookup is
                        // null-safe, so screens not in the stack are skipped.
                        ActivityStack.getInstance()?.findActivity(OrderDetailActivity::class.java)?.finish()
                        ActivityStack.getInstance()?.findActivity(UsableOrderActivity::class.java)?.let {
                            (it as UsableOrderActivity).reload()
                        }
                        ActivityStack.getInstance()?.findActivity(OrderListActivity::class.java)?.let {
                            (it as OrderListActivity).refresh()
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    override fun onNotificationRemoved(context: Context, messageId: String) {

    }

    override fun onNotificationReceivedInApp(context: Context, title: String, summary: String, extraMap: MutableMap<String, String>, openType: Int, openActivity: String, openUrl: String) {
    }

}
