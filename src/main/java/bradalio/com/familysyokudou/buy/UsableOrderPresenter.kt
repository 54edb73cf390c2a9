/*
 * Shows a member's usable orders as a horizontal, page-snapping row of cards, each with a QR code
 * and, while a refund is possible, a countdown and cancel button. loadUsableOrders drives every
 * refresh: it empties the QR cache, fetches the list, and through refreshOrders cancels the old
 * timers in countdownTimers, then rebuilds items and timers. The inner OrderAdapter reads items
 * and qrCodeCache, sizes each card from the screen and the toolbar, and picks texts, colors and
 * listeners by status. A refund goes through a confirm dialog and a signed request, then updates
 * the card's views in place.
 */
package bradalio.com.familysyokudou.buy

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.common.toast.Toaster
import com.karics.library.zxing.encode.QRCodeEncoder
import okhttp3.ResponseBody
import java.util.concurrent.TimeUnit
import bradalio.com.familysyokudou.activity.OnlyShowLocationMap
import bradalio.com.familysyokudou.activity.PhotoViewerActivity
import bradalio.com.familysyokudou.activity.UsableOrderActivity
import bradalio.com.familysyokudou.databinding.UsableOrderItemBinding
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.UsableOrderItemData
import bradalio.com.familysyokudou.mvp.BasePresenter
import bradalio.com.familysyokudou.utils.BitmapHelper
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import xyz.bradalio.ququjiafan.R

class UsableOrderPresenter(activity: AppCompatActivity) : BasePresenter(activity) {

    /**
     * Set in initialize from the presenter's activity and null before that; callers guard it with
     * ?., !! or an explicit null check.
     */
    var orderActivity : UsableOrderActivity? = null
        private set
    /**
     * Orders shown by the adapter, in server order. It is cleared and refilled only on a
     * successful load, and each item's index equals its list position.
     */
    var items = arrayListOf<UsableOrderItemData>()
        private set

    /**
     * QR bitmaps keyed by each order's info (its short code), so orders that share a code share
     * one bitmap. It is emptied at the start of each load so that changed statuses are redrawn.
     */
    val qrCodeCache = HashMap<String, Bitmap>()
    /**
     * True only until the first request returns; the first load uses showLoadingWithDim and later
     * loads use showLoading.
     */
    private var firstLoad = true
    // refund countdown timers, keyed by the item's position in the list
    private val countdownTimers = SparseArray<CountDownTimer>()

    /**
     * The activity must be a UsableOrderActivity or the cast throws. Sets up the list, then starts
     * the first load.
     */
    override fun initialize() {
        orderActivity = activity!! as UsableOrderActivity

        val hostingLayoutManager = LinearLayoutManager(orderActivity)
        hostingLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Makes horizontal flings stop on exactly one card.
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(orderActivity?.findViewById<RecyclerView>(R.id.usable_order_rv))

        orderActivity?.findViewById<RecyclerView>(R.id.usable_order_rv)?.layoutManager = hostingLayoutManager
        orderActivity?.findViewById<RecyclerView>(R.id.usable_order_rv)?.adapter = OrderAdapter()

        ApiManager.getInstance()?.uploadDeviceInfo(orderActivity!!.getLifecycleProvider())

        loadUsableOrders()
    }

    /**
     * Both callbacks clear firstLoad and hide the loading view. On error, the current items and
     * timers are left as they were.
     */
    fun loadUsableOrders () {
        clearQrCache()
        if (firstLoad) {
            orderActivity?.showLoadingWithDim(true)
        } else {
            orderActivity?.showLoading()
        }
        RequestManager.getInstance().request(
                OrderListRequestFunction,
                ParamsBuilder()
                        .addParam("customerId", "${MemberManager.getInstance().getMemberData()?.customerId}")
                        .sign(),
                orderActivity!!.getLifecycleProvider(),
                {
                    _, _, _ ->
                    firstLoad = false
                    orderActivity?.hideLoading()
                },
                {
                    response ->
                    firstLoad = false
                    orderActivity?.hideLoading()

                    // Reads orderList from the parsed response. An empty array finishes the
                    // activity, because there is no card to show.
                    val orders = (response.data as CSON).get("orderList", JSONArray::class.java)
                    items.clear()
                    // Replacing the orders also stops the old countdowns, even when none are left.
                    refreshOrders(orders)
                    if (orders.size == 0) {
                        orderActivity?.finish()
                    } else {
                        orderActivity?.findViewById<RecyclerView>(R.id.usable_order_rv)?.adapter?.notifyDataSetChanged()
                        // Returns the pager to the first card once the data set has been replaced.
                        orderActivity?.findViewById<RecyclerView>(R.id.usable_order_rv)?.scrollToPosition(0)
                    }
                }
        )
    }

    /**
     * Must run after items has been cleared, because it only appends. Timers are cancelled first
     * so no old timer keeps writing into order objects that are no longer shown.
     */
    private fun refreshOrders (orders: JSONArray) {

        if (countdownTimers.size() > 0) {

            var i = 0
            while (i < countdownTimers.size()) {

                countdownTimers.valueAt(i)?.cancel()
                i += 1
            }

            countdownTimers.clear()
        }

        var i = 0
        while (i < orders.size) {

            val order = JSON.toJavaObject(orders.getJSONObject(i), UsableOrderItemData::class.java)

            // Only orders with seconds left get a timer, stored under the same index the adapter
            // uses as position. Example: second 90 starts a 90000 ms timer that ticks every 1000
            // ms.
            if (order.second > 0L) {

                val timer = RefundCountdownTimer(order, TimeUnit.SECONDS.toMillis(order.second), 1000L, this, orders).start()
                countdownTimers.put(i, timer)
            }

            order.index = i
            prepareQrContent(order)
            items.add(order)
            i ++
        }
    }

    /**
     * The QR content is the order's short code, which also serves as the qrCodeCache key.
     */
    private fun prepareQrContent (order: UsableOrderItemData) {

        order.info = order.shortCode
    }

    /**
     * Opens the full-screen viewer with the QR content. From Lollipop on, the tapped view becomes
     * a shared element, matched by its transitionName.
     */
    private fun openPhotoViewer (view: View, order: UsableOrderItemData) {

        val intent = Intent(orderActivity, PhotoViewerActivity::class.java)
        intent.putExtra("qrcode_info", order.info)
        intent.putExtra("photo_type", 307)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            orderActivity?.startActivity(intent)
        } else {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation (orderActivity!!, view, view.transitionName)
            ContextCompat.startActivity (orderActivity!!,intent, options.toBundle())
        }
    }

    /**
     * Binds each order to a data-bound card. Holders are recycled, so every bind sets each
     * status-dependent view and listener again, not just the ones that differ.
     */
    inner class OrderAdapter: RecyclerView.Adapter<OrderViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            val binding = DataBindingUtil.inflate<UsableOrderItemBinding>(LayoutInflater.from(orderActivity), R.layout.usable_order_rv_item, parent, false)
            return OrderViewHolder(binding.root)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {

            val data = items[position]

            // A binding exists here because onCreateViewHolder inflated the root through
            // DataBindingUtil.
            val binding = DataBindingUtil.getBinding<UsableOrderItemBinding>(holder.itemView)!!
            binding.item = data
            binding.executePendingBindings()

            // A QR is encoded only on a cache miss, so later binds with the same info reuse the
            // stored bitmap, whether sharp or blurred.
            if (!qrCodeCache.containsKey(data.info)) {

                // The QR bitmap is 220 dp square; only orders in status 2 keep a sharp code, the
                // rest are blurred.
                var qr = QRCodeEncoder.createQRCode(data.info, DensityUtil.dip2px(orderActivity!!, 220f), DensityUtil.dip2px(orderActivity!!, 220f))
                if (data.statu != 2) {
                    qr = BitmapHelper(orderActivity!!).blur(original = qr)
                }
                qrCodeCache[data.info] = qr
            }

            holder.itemView.findViewById<ImageView>(R.id.order_rv_qrcode).setImageBitmap(qrCodeCache[data.info])

            // The position tag lets openLocationMap find the order. It is rewritten on every bind
            // because the holder may have shown another position before.
            holder.itemView.findViewById<TextView>(R.id.order_rv_title).setTag(R.id.view_content_id, position)
            holder.itemView.findViewById<TextView>(R.id.order_rv_title).setOnClickListener {
                v: View ->
                openLocationMap(v)
            }

            layoutCard(position, holder)
            bindStatus(position, holder, data)
        }

        /**
         * Sizes the card to 87% of screen width and 80% of the height below the toolbar's top. It
         * then sets margins so the first and last cards sit centred while inner gaps stay narrow.
         * Example: width 1080 gives a card width of 939, an outer margin of 70 and an inner margin
         * of 8. Height 1920 with the toolbar at y 63 gives a card height of 1485.
         */
        private fun layoutCard (position: Int, holder: OrderViewHolder) {

            if (orderActivity != null) {

                val screenSize = DensityUtil.getScreenSize(orderActivity)

                val screenWidth = screenSize[0]
                val screenHeight = screenSize[1]

                val toolbarTopLocation = IntArray(2)
                orderActivity!!.findViewById<Toolbar>(R.id.toolbar).getLocationOnScreen(toolbarTopLocation)
                val availableHeight = screenHeight - toolbarTopLocation[1]

                val percent = 0.87
                val leftAndRightMarginPercent = 1 - percent
                val cardWidth = (screenWidth * percent).toInt()
                val cardHeight = (availableHeight * 0.8).toInt()

                val cardLayout = holder.itemView.findViewById<ConstraintLayout>(R.id.constraint)
                val layoutParams = cardLayout.layoutParams
                layoutParams.width = cardWidth
                layoutParams.height = cardHeight
                cardLayout.layoutParams = layoutParams

                val rvItemLayoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams

                // A single card gets the wide margin on both sides, so it sits centred.
                if (items.size == 1) {
                    rvItemLayoutParams.marginEnd = (screenWidth * leftAndRightMarginPercent / 2).toInt()
                    rvItemLayoutParams.marginStart = (screenWidth * leftAndRightMarginPercent / 2).toInt()
                } else {

                    // The gap between two neighbouring cards is two narrow margins added together,
                    // for example 8 + 8 = 16 px at width 1080.
                    if (position == 0 ) {
                        rvItemLayoutParams.marginStart = (screenWidth * leftAndRightMarginPercent / 2).toInt()
                        rvItemLayoutParams.marginEnd = (screenWidth * leftAndRightMarginPercent / 16).toInt()

                    } else if (position == (items.size - 1)) {

                        rvItemLayoutParams.marginStart = (screenWidth * leftAndRightMarginPercent / 16).toInt()
                        rvItemLayoutParams.marginEnd = (screenWidth * leftAndRightMarginPercent / 2).toInt()
                    } else {
                        rvItemLayoutParams.marginStart = (screenWidth * leftAndRightMarginPercent / 16).toInt()
                        rvItemLayoutParams.marginEnd = (screenWidth * leftAndRightMarginPercent / 16).toInt()
                    }
                }

                holder.itemView.layoutParams = rvItemLayoutParams
            }
        }

        /**
         * Status 2 with seconds left shows the cancel button, and status 2 without seconds left
         * shows the status name. Any other status gets the other text color, no button and no QR
         * tap. It then shows either the overdue tip with completeTime or, for status 11, the
         * refunding tip.
         */
        private fun bindStatus (position: Int, holder: OrderViewHolder, data: UsableOrderItemData) {

            val statu = data.statu

            val itemView = holder.itemView

            if (statu == 2) {

                setTextColors(itemView, Color.parseColor("#FA8D29"))

                // second is the value the timer keeps updating, so a rebind after the countdown
                // ends hides the button.
                if (data.second > 0) {
                    itemView.findViewById<Button>(R.id.button).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.textView19).text = orderActivity?.getString(R.string.operation)
                    itemView.findViewById<Button>(R.id.button).setOnClickListener {
                        v: View ->
                        showCancelDialog(position, data, holder)
                    }
                } else {

                    itemView.findViewById<Button>(R.id.button).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.textView19).text = orderActivity?.getString(R.string.status)
                    itemView.findViewById<TextView>(R.id.textView20).text = data.statuName
                }
                itemView.findViewById<TextView>(R.id.tv_tip).text = orderActivity?.getString(R.string.please_scan_certificate)

                itemView.findViewById<ImageView>(R.id.order_rv_qrcode).setOnClickListener {
                    v: View ->
                    openPhotoViewer(v, data)
                }

            } else {

                setTextColors(itemView, Color.parseColor("#808080"))
                itemView.findViewById<Button>(R.id.button).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.textView19).text = orderActivity?.getString(R.string.status)
                itemView.findViewById<TextView>(R.id.textView20).text = data.statuName
                if (data.statu != 11) {

                    itemView.findViewById<TextView>(R.id.tv_tip).text = String.format(orderActivity!!.getString(R.string.certificate_is_overdue), data.completeTime)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_tip).text = orderActivity?.getString(R.string.refunding_certificate_not_enable)
                }
                // Clearing the listener is needed because a recycled holder may still carry one
                // from a status-2 order.
                itemView.findViewById<ImageView>(R.id.order_rv_qrcode).setOnClickListener(null)
            }
        }

        /**
         * Applies one color to a fixed set of labels; textView20 and tv_tip are left out.
         */
        private fun setTextColors (itemView: View, color: Int) {

            itemView.findViewById<TextView>(R.id.order_title).setTextColor(color)
            itemView.findViewById<TextView>(R.id.textView5).setTextColor(color)
            itemView.findViewById<TextView>(R.id.textView11).setTextColor(color)
            itemView.findViewById<TextView>(R.id.textView12).setTextColor(color)
            itemView.findViewById<TextView>(R.id.textView15).setTextColor(color)
            itemView.findViewById<TextView>(R.id.textView17).setTextColor(color)
            itemView.findViewById<TextView>(R.id.textView19).setTextColor(color)
        }

        /**
         * The dialog cannot be dismissed without a choice, and only the positive button sends the
         * refund.
         */
        private fun showCancelDialog (position: Int, data: UsableOrderItemData, holder: OrderViewHolder) {

            MaterialDialog(orderActivity!!)
                    .title(R.string.prompt)
                    .message(R.string.sure_to_cancel_order)
                    .cancelable(false)
                    .negativeButton(R.string.give_up)
                    .positiveButton(R.string.ensure_text) {
                        requestRefund(position, data, holder)
                    }.show()
        }

        /**
         * On failure, only the server message is toasted and the card stays unchanged.
         */
        private fun requestRefund (position: Int, data: UsableOrderItemData, holder: OrderViewHolder) {

            orderActivity?.showLoading()

            RequestManager.getInstance().request(
                    RefundRequestFunction,
                    ParamsBuilder()
                            .addParam("orderId", data.orderId)
                            .addParam("customerId", "${MemberManager.getInstance().getMemberData()?.customerId}")
                            .sign(),
                    orderActivity!!.getLifecycleProvider(),
                    {
                        _, _, errMsg ->
                        orderActivity?.hideLoading()
                        Toaster.show(errMsg)
                    },
                    {
                        _ ->
                        orderActivity?.hideLoading()
                        MaterialDialog(orderActivity!!)
                                .title(R.string.prompt)
                                .message(R.string.refund_request_submitted)
                                .cancelable(false)
                                .positiveButton(R.string.completion)
                                .show()

                        // Updates the views of the holder captured at click time directly, without
                        // notifying the adapter.
                        val itemView = holder.itemView
                        itemView.findViewById<Button>(R.id.button).visibility = View.GONE
                        // Cancels and drops the countdown at this position so it stops updating
                        // second.
                        countdownTimers.get(position)?.cancel()
                        countdownTimers.remove(position)

                        itemView.findViewById<TextView>(R.id.textView19).text = orderActivity?.getString(R.string.status)
                        itemView.findViewById<TextView>(R.id.textView20).text = orderActivity?.getString(R.string.refunding)
                        itemView.findViewById<TextView>(R.id.tv_tip).text = orderActivity?.getString(R.string.refunding_certificate_not_enable)

                        // Setting statu to 11 and updating statuName make any later bind take the
                        // refunding branch of bindStatus.
                        data.statuName = orderActivity?.getString(R.string.refunding)
                        data.statu = 11
                        // The blurred code replaces the cached sharp one, since a rebind would
                        // find the cache entry and not regenerate it.
                        val qr = QRCodeEncoder.createQRCode(data.info, DensityUtil.dip2px(orderActivity!!, 220f), DensityUtil.dip2px(orderActivity!!, 220f))
                        val blurredQr = BitmapHelper(orderActivity!!).blur(original = qr)
                        qrCodeCache[data.info] = blurredQr
                        itemView.findViewById<ImageView>(R.id.order_rv_qrcode).setImageBitmap(blurredQr)
                    }
            )
        }

        /**
         * Cancels every countdown when the adapter leaves the RecyclerView, so no timer keeps
         * ticking after the list is gone.
         */
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {

            super.onDetachedFromRecyclerView(recyclerView)
            if (countdownTimers.size() == 0) {
                return
            }

            var i = 0
            while (i < countdownTimers.size()) {

                countdownTimers.valueAt(i)?.cancel()
                i += 1
            }
            countdownTimers.clear()
        }
    }

    inner class OrderViewHolder(view: View?): RecyclerView.ViewHolder(view!!)

    /**
     * Reads the position tag set in onBindViewHolder and passes the order's canteen coordinates,
     * address and name to the map screen.
     */
    private fun openLocationMap(view: View) {
        val position = view.getTag(R.id.view_content_id) as Int
        val order = items[position]
        val intent = Intent(orderActivity!!, OnlyShowLocationMap::class.java)
        intent.putExtra("_longitude", order.canteenLng)
        intent.putExtra("_latitude", order.canteenLat)
        intent.putExtra("_snippet", order.canteenAddress)
        intent.putExtra("_title", order.canteenName)
        orderActivity?.startActivity(intent)
    }

    /**
     * Back and outside taps cannot dismiss this dialog; acknowledging it reloads the orders.
     */
    fun showTakeMealDialog () {

        MaterialDialog(orderActivity!!)
                .title(R.string.prompt)
                .message(R.string.consumed_for_take_meal)
                .cancelable(false)
                .cancelOnTouchOutside(false)
                .positiveButton(R.string.I_know) {
                    loadUsableOrders()
                }
                .show()
    }

    /**
     * Runs at the start of each load so that new QR bitmaps reflect the latest status.
     */
    fun clearQrCache () {

        qrCodeCache.clear()
    }

    /**
     * Public entry point that simply runs loadUsableOrders.
     */
    fun reload () {

        loadUsableOrders()
    }
}
