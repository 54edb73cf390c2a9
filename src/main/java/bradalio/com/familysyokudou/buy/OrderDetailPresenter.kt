/*
 * Presenter for an order-detail screen: it fetches one order, shows it, counts down the refund
 * window and can submit a refund. initialize must run first, because it sets ctx, which every
 * later step reads, often with !!. loadOrderDetail sends a signed request; on success bindOrder
 * turns the reply into UsableOrderItemData, starts the countdown for status 2, draws the QR code
 * and hands off to updateStatusView. The refund path goes from the button through confirmCancel to
 * refund, which marks the order as status 11, stops the timer and posts OrderRefundEvent. ctx and
 * countDownTimer are the state shared across these calls.
 */
package bradalio.com.familysyokudou.buy

import android.graphics.Color
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.common.toast.Toaster
import com.karics.library.zxing.encode.QRCodeEncoder
import io.reactivex.Observable
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import bradalio.com.familysyokudou.activity.OnlyShowLocationMap
import bradalio.com.familysyokudou.activity.OrderDetailActivity
import bradalio.com.familysyokudou.activity.PhotoViewerActivity
import bradalio.com.familysyokudou.holder.OrderRefundEvent
import bradalio.com.familysyokudou.databinding.OrderDetailBinding
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.UsableOrderItemData
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.utils.BitmapHelper
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.TimeFormatter
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import xyz.bradalio.ququjiafan.R

/**
 * Bound to the activity passed to the constructor; that activity is only cast and stored when
 * initialize runs.
 */
class OrderDetailPresenter(activity: AppCompatActivity) : BasePresenter(activity) {


    /**
     * Null until initialize assigns it; readable from outside, but only this class can set it.
     */
    var ctx: OrderDetailActivity? = null
        private set
    /**
     * Holds at most one timer: bindOrder cancels the old one before making a new one, refund
     * cancels and clears it, and stopCountDown cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initialize() {
        // Throws if the activity is null or is not an OrderDetailActivity.
        ctx = activity!! as OrderDetailActivity
        ctx!!.apply {
            // Sends device info using the activity's request handle; nothing here reads the
            // result.
            ApiManager.getInstance()?.uploadDeviceInfo(requestHandle)
            // The extra defaults to false, so the snackbar appears only when the launcher set
            // pay_order_show to true.
            val show = intent.getBooleanExtra("pay_order_show", false)
            if (show) {
                showPaySuccessSnackbar()
            }
        }
    }

    /**
     * Restyles the snackbar by setting its background and message colour before showing it.
     */
    private fun showPaySuccessSnackbar() {
        val snackbar = Snackbar.make(
            ctx!!.findViewById<RelativeLayout>(R.id.rl_layout),
            ctx!!.getString(R.string.buy_success),
            Snackbar.LENGTH_LONG
        )
        // The cast to SnackbarLayout lets the background be set; snackbar_text is looked up inside
        // the snackbar's own view.
        val layout = snackbar.view as Snackbar.SnackbarLayout
        layout.setBackgroundColor(Color.WHITE)
        val textView = layout.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.parseColor("#FF8C00"))
        snackbar.show()
    }


    /**
     * Shows the dimmed loader and hides it on both error and success. If there is no member data,
     * the nullable customerId still goes through toString, so the string "null" is sent.
     */
    fun loadOrderDetail(orderId: String) {
        ctx?.showLoadingWithDim(true)
        RequestManager.getInstance().request(
            OrderDetailRequest,
            ParamsBuilder().addParam(
                "customerId",
                MemberManager.getInstance().getMemberData()?.customerId.toString()
            ).addParam("orderId", orderId)
                .sign(),
            ctx!!.requestHandle,
            { _, _, msg ->
                ctx?.hideLoading()
                // On failure only a toast appears and the card's visibility is left as it was.
                Toaster.show(msg)
            },
            {

                ctx?.hideLoading()

                // The success payload must be a CSON or the cast throws; the card is shown only
                // after bindOrder has filled the views.
                val cson = it.data as CSON
                bindOrder(cson.toJson())
                ctx?.findViewById<CardView>(R.id.cardview)?.visibility = View.VISIBLE
            })

    }


    /**
     * Adapter that hands the signed parameter map to ApiManager.getOrderDetail, so RequestManager
     * can take it as a plain function value.
     */
    private object OrderDetailRequest : Function1<HashMap<String, String>, Observable<ResponseBody>> {
        override fun invoke(p1: HashMap<String, String>): Observable<ResponseBody> {
            return ApiManager.getInstance()!!.getOrderDetail(p1)
        }
    }

    /** Stops the refund countdown, so it no longer writes into a closed screen. */
    fun stopCountDown() {
        countDownTimer?.cancel()
    }

    /**
     * Each call rebuilds all order views from the JSON, so running it again after a reload
     * replaces timers, listeners and images.
     */
    private fun bindOrder(jsonObject: JSONObject) {


        // fastjson maps the JSON fields onto UsableOrderItemData by name.
        val data = JSON.toJavaObject(jsonObject, UsableOrderItemData::class.java)


        ctx?.getBinding()?.setItem(data)

        // count down the time left for a refund while it is still positive on a paid order
        countDownTimer?.cancel()
        // Both conditions are needed: if second is 0, or the status is not 2, no timer starts, and
        // updateStatusView hides the cancel button.
        if (data.second > 0 && data.statu == 2) {
            // Counts down whole seconds from data.second, ticking once per second; e.g.
            // data.second = 90 gives a 90000 ms timer. Any earlier timer is cancelled first, so
            // reloading the order never leaves a timer writing into the same view.
            countDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(data.second), 1000L) {
                // When time runs out, this hides the cancel button and resets the labels;
                // textView20 shows fukuan_success rather than statuName.
                override fun onFinish() {

                    ctx?.apply {
                        findViewById<Button>(R.id.button).let {
                            it.visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.textView19).let {
                            it.text = getString(R.string.status)
                        }

                        findViewById<TextView>(R.id.textView20).let {
                            it.text = getString(R.string.fukuan_success)
                        }
                    }


                }

                // Integer division drops the fraction: 89500 ms left stores 89 in data.second and
                // formats 89 seconds into the tip.
                override fun onTick(millisUntilFinished: Long) {
                    data.second = millisUntilFinished / 1000
                    //remaining second size to format string
                    if (ctx == null) return
                    data.countdownTip = String.format(
                        ctx!!.getString(R.string.time_remain_to_refund),
                        TimeFormatter.format((millisUntilFinished / 1000).toInt())
                    )
                }
            }
            countDownTimer?.start()
        }

        //prepare qr info text value
        prepareQrInfo(data)

        // info now holds the short code, because prepareQrInfo ran just above; encoding before
        // that call would use whatever info held before.
        val info = data.info

        // 220 dp is turned into pixels for both sides, so the bitmap is square and scales with
        // screen density.
        var qrCode =
            QRCodeEncoder.createQRCode(
                info,
                DensityUtil.dip2px(ctx!!, 220f),
                DensityUtil.dip2px(ctx!!, 220f)
            )
        // Any status other than 2 gets a blurred code.
        if (data.statu != 2) {
            val bitmapHelper = BitmapHelper(
                ctx!!
            )
            qrCode = bitmapHelper.blur(original = qrCode)
        }

        ctx?.findViewById<ImageView>(R.id.order_rv_qrcode)?.setImageBitmap(qrCode)

        // The listener is rebuilt on every bind, so it always holds the latest data.
        ctx?.findViewById<TextView>(R.id.order_rv_title)?.apply {
            setOnClickListener(LocationClickListener(this, this@OrderDetailPresenter, data))
        }

        // Only status 2 opens the full-screen viewer; otherwise the listener is removed, so an
        // earlier bind's listener cannot linger.
        if (data.statu == 2) {
            ctx?.findViewById<ImageView>(R.id.order_rv_qrcode)
                ?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            openPhotoViewer(v!!, data)
                        }
                    }

                )
        } else {
            ctx?.findViewById<ImageView>(R.id.order_rv_qrcode)?.setOnClickListener(null)
        }


        updateStatusView(data)
    }

    /**
     * Three layouts: status 2 with time left, status 2 with none, and every other status; a status
     * of 1 also hides the code and the tip.
     */
    private fun updateStatusView(data: UsableOrderItemData) {
        val statu = data.statu

        if (statu == 2) {
            ctx?.apply {

                setStatusTextColor(this, Color.parseColor("#FA8D29"))

                // With time left, the button is shown and its click goes through the confirmation
                // dialog to refund.
                if (data.second > 0) {
                    findViewById<Button>(R.id.button).let {
                        it.visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.textView19).let {
                        it.text = this@OrderDetailPresenter.ctx?.getString(R.string.operation)
                    }
                    findViewById<Button>(R.id.button).apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                confirmCancel(data)
                            }
                        })
                    }
                } else {
                    findViewById<Button>(R.id.button).let {
                        it.visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.textView19).let {
                        it.text = this@OrderDetailPresenter.ctx?.getString(R.string.status)
                    }

                    findViewById<TextView>(R.id.textView20).let {
                        it.text = data.statuName
                    }
                }
                // Both status-2 cases share this tip text.
                findViewById<TextView>(R.id.tv_tip).let {
                    it.text = this@OrderDetailPresenter.ctx?.getString(R.string.please_scan_certificate)
                }
            }
        } else {

            ctx?.apply {

                // Grey text marks any status other than 2.
                setStatusTextColor(this, Color.parseColor("#808080"))

                findViewById<Button>(R.id.button).let {
                    it.visibility = View.GONE
                }
                findViewById<TextView>(R.id.textView19).let {
                    it.text = this@OrderDetailPresenter.ctx?.getString(R.string.status)
                }

                findViewById<TextView>(R.id.textView20).let {
                    it.text = data.statuName
                }



                // Status 11 gets the refunding message; every other status formats completeTime
                // into certificate_is_overdue.
                if (data.statu != 11) {
                    findViewById<TextView>(R.id.tv_tip).let {
                        it.text = String.format(
                            this@OrderDetailPresenter.ctx!!.getString(R.string.certificate_is_overdue),
                            data.completeTime
                        )
                    }
                } else {
                    findViewById<TextView>(R.id.tv_tip).let {
                        it.text =
                            this@OrderDetailPresenter.ctx?.getString(R.string.refunding_certificate_not_enable)
                    }
                }
            }

            // INVISIBLE hides the code and the tip but keeps their space in the layout.
            if (data.statu == 1) {
                ctx?.findViewById<ImageView>(R.id.order_rv_qrcode)?.visibility =
                    View.INVISIBLE
                ctx?.findViewById<TextView>(R.id.tv_tip)?.visibility =
                    View.INVISIBLE
            }
        }

    }

    /**
     * Applies one colour to seven text views; does nothing when activity is null.
     */
    private fun setStatusTextColor(activity: OrderDetailActivity?, color: Int) {
        activity?.apply {
            findViewById<TextView>(R.id.order_title).let {
                it.setTextColor(color)
            }
            findViewById<TextView>(R.id.textView5).let {
                it.setTextColor(color)
            }
            findViewById<TextView>(R.id.textView11).let {
                it.setTextColor(color)
            }
            findViewById<TextView>(R.id.textView12).let {
                it.setTextColor(color)
            }
            findViewById<TextView>(R.id.textView15).let {
                it.setTextColor(color)
            }
            findViewById<TextView>(R.id.textView17).let {
                it.setTextColor(color)
            }
            findViewById<TextView>(R.id.textView19).let {
                it.setTextColor(color)
            }

        }
    }

    /**
     * The dialog cannot be dismissed with back, and only the positive button calls refund; give_up
     * just closes it.
     */
    private fun confirmCancel(data: UsableOrderItemData) {
        MaterialDialog(ctx!!).show {
            title(R.string.prompt)
            message(R.string.sure_to_cancel_order, null)
            cancelable(false)
            negativeButton(R.string.give_up, null, null)
            positiveButton(R.string.ensure_text, null, click = { dialog ->
                refund(data)
            })
        }
    }

    /**
     * Sends orderId and customerId, signed; on failure it toasts the message and leaves the views
     * as they were.
     */
    private fun refund(data: UsableOrderItemData) {
        ctx?.showLoading()
        RequestManager.getInstance()
            .request(
                RefundRequest,
                ParamsBuilder().addParam("orderId", data.orderId).addParam(
                    "customerId",
                    MemberManager.getInstance().getMemberData()?.customerId.toString()
                ).sign(),
                ctx!!.requestHandle,
                { _, _, msg ->
                    ctx?.hideLoading()
                    Toaster.show(msg)
                },
                {
                    ctx?.hideLoading()


                    // An information dialog only; its button only closes it.
                    MaterialDialog(ctx!!).show {
                        title(R.string.prompt)
                        message(R.string.refund_request_submitted, null)
                        cancelable(false)

                        positiveButton(R.string.completion, null, null)
                    }

                    ctx?.apply {
                        findViewById<Button>(R.id.button).let {
                            it.visibility = View.GONE
                        }

                        // The timer must stop here, or a later onFinish would replace the
                        // refunding label with fukuan_success.
                        countDownTimer?.cancel()
                        countDownTimer= null

                        findViewById<TextView>(R.id.textView19).let {
                            it.text = this@OrderDetailPresenter.ctx?.getString(R.string.status)
                        }
                        findViewById<TextView>(R.id.textView20).let {
                            it.text = this@OrderDetailPresenter.ctx?.getString(R.string.refunding)
                        }


                        findViewById<TextView>(R.id.tv_tip).let {
                            it.text =
                                this@OrderDetailPresenter.ctx?.getString(R.string.refunding_certificate_not_enable)
                        }

                        // Updates the in-memory item so it matches what the views now show: status
                        // 11 with the refunding name.
                        data.statuName =
                            this@OrderDetailPresenter.ctx?.getString(R.string.refunding)
                        data.statu = 11


                        val bitmapHelper = BitmapHelper(
                            this@OrderDetailPresenter.ctx!!
                        )
                        // The code is rebuilt through BitmapHelper, the same treatment bindOrder
                        // gives every status other than 2, so the refunded order looks like the
                        // other unusable ones, and like them it no longer opens full screen.
                        val qrCode =
                            bitmapHelper.blur(original = QRCodeEncoder.createQRCode(
                                data.info,
                                DensityUtil.dip2px(this@OrderDetailPresenter.ctx!!, 220f),
                                DensityUtil.dip2px(this@OrderDetailPresenter.ctx!!, 220f)
                            ))

                        findViewById<ImageView>(R.id.order_rv_qrcode)
                            .setImageBitmap(qrCode)
                        findViewById<ImageView>(R.id.order_rv_qrcode).setOnClickListener(null)

                        // Posted after the views are updated, so subscribers learn of the refund
                        // through the default EventBus.
                        EventBus.getDefault().post(OrderRefundEvent())


                    }

                }
            )
    }


    /**
     * Adapter that hands the signed map to ApiManager.orderRefund, in the same shape as
     * OrderDetailRequest.
     */
    private object RefundRequest : Function1<HashMap<String, String>, Observable<ResponseBody>> {
        override fun invoke(p1: HashMap<String, String>): Observable<ResponseBody> {
            return ApiManager.getInstance()!!.orderRefund(p1)
        }
    }


    /**
     * Overwrites info with shortCode, so the QR code and the photo viewer both carry the short
     * code.
     */
    private fun prepareQrInfo(data: UsableOrderItemData) {
        data.info = data.shortCode
    }


    /**
     * Opens the canteen location on a map when the title view is clicked.
     */
    private class LocationClickListener(
        private val textView: TextView,
        private val presenter: OrderDetailPresenter,
        private val data: UsableOrderItemData
    ) : View.OnClickListener {

        /**
         * Passes the click to the presenter's private showLocation, which this nested class can
         * call.
         */
        override fun onClick(v: View?) {
            presenter.showLocation(textView, data)
        }
    }

    /**
     * Sends the canteen's coordinates, address and name under the underscore-prefixed keys that
     * OnlyShowLocationMap is started with.
     */
    private fun showLocation(view: View, data: UsableOrderItemData) {
        val intent = Intent(ctx!!, OnlyShowLocationMap::class.java)
        intent.putExtra("_longitude", data.canteenLng)
        intent.putExtra("_latitude", data.canteenLat)
        intent.putExtra("_snippet", data.canteenAddress)
        intent.putExtra("_title", data.canteenName)
        ctx?.startActivity(intent)

    }

    /**
     * Passes the code text and photo_type to the viewer, and animates from the clicked view when
     * the platform supports it.
     */
    private fun openPhotoViewer(view: View, data: UsableOrderItemData) {
        val intent =
            Intent(ctx, PhotoViewerActivity::class.java)
        intent.putExtra("qrcode_info", data.info)
        intent.putExtra("photo_type", 307)
        // Below Lollipop it starts normally; from Lollipop on, the clicked view's transitionName
        // drives a shared-element transition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ctx?.startActivity(intent)
        } else {
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    ctx!!,
                    view,
                    view.transitionName
                )
            ContextCompat.startActivity(
                ctx!!,
                intent,
                options.toBundle()
            )
        }
    }

    /**
     * The dialog cannot be closed by back or by tapping outside; only its button closes the
     * screen.
     */
    fun showConsumedDialog() {
        MaterialDialog(ctx!!).show {
            title(R.string.prompt)
            message(R.string.consumed_for_take_meal, null)
            cancelable(false)
            cancelOnTouchOutside(false)
            positiveButton(R.string.I_know, null, click = {
                ctx?.finish()
            })
        }
    }


}
