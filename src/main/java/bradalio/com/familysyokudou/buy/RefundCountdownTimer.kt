/*
 * Counts down one order's refund window. On each tick it writes the seconds left and a formatted
 * tip into that order's data, and on finish it writes zero.
 */
package bradalio.com.familysyokudou.buy

import android.os.CountDownTimer
import com.alibaba.fastjson.JSONArray
import bradalio.com.familysyokudou.models.UsableOrderItemData
import bradalio.com.familysyokudou.utils.TimeFormatter
import xyz.bradalio.ququjiafan.R

class RefundCountdownTimer (private val data: UsableOrderItemData, millisInFuture: Long, countDownInterval: Long, private val presenter: UsableOrderPresenter, private val array: JSONArray): CountDownTimer (millisInFuture, countDownInterval) {

    override fun onFinish() {
        data.second = 0L
    }

    /**
     * Example: with 89500 ms left, second becomes 89 and TimeFormatter gets 89. Without an
     * activity, only second changes, because the tip needs a string resource.
     */
    override fun onTick(millisUntilFinished: Long) {
        data.second = millisUntilFinished / 1000
        if (presenter.orderActivity == null) {
            return
        }
        data.countdownTip = String.format (
                presenter.orderActivity!!.getString(R.string.time_remain_to_refund),
                TimeFormatter.format((millisUntilFinished / 1000).toInt())
        )
    }
}
