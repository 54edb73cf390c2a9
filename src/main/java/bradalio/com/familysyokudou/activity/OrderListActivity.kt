/*
 * Shows the signed-in customer's orders in a pull-to-refresh list. loadOrders fetches them from
 * the server and replaces the shared orders list, then the adapter redraws. Pull-to-refresh, an
 * OrderRefundEvent from EventBus and refresh() all reload through that one path. A row whose
 * second is above zero and whose statu equals 2 gets an action button that asks for confirmation,
 * sends a refund request and then updates that row in place. Other rows show their status name,
 * and tapping any row opens the order detail screen.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.common.toast.Toaster
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.bradalio.ququjiafan.R
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.activity.invoice.NotInvoiceListActivity
import bradalio.com.familysyokudou.holder.OrderRefundEvent
import bradalio.com.familysyokudou.databinding.OrderListBaseBinding
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.OrderListData
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager

class OrderListActivity : BasePmActivity() {

    /**
     * Backing list the adapter reads directly. Each successful load clears and refills it, and the
     * adapter is then notified on the main thread.
     */
    private val orders = ArrayList<OrderListData>()
    // only the first load shows the loading indicator
    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the activity stops receiving refund
        // events once it is destroyed.
        EventBus.getDefault().register(this)
        setupViews()
    }

    override val layoutId get() = R.layout.activity_jf_orderlist

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.toolbar_title).text = ""
        // Pulling down re-runs the normal load. Both request callbacks call finishRefresh, so the
        // spinner stops on success and on failure.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { loadOrders() }
        findViewById<SmartRefreshLayout>(R.id.refresh).setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = OrderAdapter()
        // The first load runs after the adapter is attached, so the later notifyDataSetChanged has
        // an adapter to update.
        loadOrders()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.orderlist, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The print_invoice item opens NotInvoiceListActivity with an integer extra of 2. Any
        // other item goes to the default handling.
        return if (item?.itemId == R.id.print_invoice) {
            val intent = Intent(this, NotInvoiceListActivity::class.java)
            intent.putExtra("", 2)
            startActivity(intent)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The customerId parameter comes from MemberManager. If there is no member data, Kotlin's
     * toString on null sends the literal text "null".
     */
    private fun loadOrders() {
        if (firstLoad) showLoading()
        RequestManager.getInstance().request({
            ApiManager.getInstance()!!.getCustomerAllOrderList(it)
        }, ParamsBuilder().addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString()).sign(), requestHandle, { call, response, _ ->
            if (firstLoad) {
                // Both callbacks clear firstLoad. The indicator is therefore shown only until the
                // first response, whether that response is an error or a success.
                hideLoading()
                this.firstLoad = false
            }
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // loadOrders is passed as the retry action, so a retry goes through the full load path
            // again, including the refresh and loading handling.
            RequestManager.getInstance().handleError(call, response, {
                loadOrders()
            }, {})
        }, {
            if (firstLoad) {
                hideLoading()
                this.firstLoad = false
            }
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // The unchecked cast throws if the response data is not a CSON.
            val data = it.data as CSON
            // Clearing happens before parsing, so a response without a "list" array leaves the
            // screen empty rather than showing stale orders.
            orders.clear()
            data.get("list", JSONArray::class.java)?.let { list ->
                JsonArrayHelper.forEachObject(list) {
                    // Each array element is mapped to an OrderListData with fastjson.
                    val o: OrderListData = JSON.toJavaObject(it, OrderListData::class.java)
                    orders.add(o)
                }
            }
            findViewById<RecyclerView>(R.id.recycler).adapter?.notifyDataSetChanged()
        })
    }

    /**
     * MAIN thread mode makes the reload, and the UI updates it leads to, start on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefundEvent(event: OrderRefundEvent) {
        loadOrders()
    }

    /**
     * Public way to trigger the same reload from outside the activity.
     */
    fun refresh() {
        loadOrders()
    }

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class OrderAdapter : RecyclerView.Adapter<OrderViewHolder>() {
        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
            val order = orders[position]
            // The binding exists because onCreateViewHolder inflates through DataBindingUtil.
            // executePendingBindings applies the new order at once, so a recycled row does not
            // briefly show the previous order.
            val binding = DataBindingUtil.getBinding<OrderListBaseBinding>(holder.itemView)
            binding?.setOrderItem(order)
            binding?.executePendingBindings()
            // Rows are recycled, so both branches reset the text, background, colour and click
            // listener. Without the else branch, a reused row could keep another order's active
            // button.
            if (order.second > 0 && order.statu == 2) {
                holder.itemView.findViewById<TextView>(R.id.btn_evaluate).apply {
                    setBackgroundResource(R.drawable.selector_radius_orange_rec_bg)
                    setTextColor(Color.WHITE)
                    text = ""
                    setOnClickListener {
                        showConfirmDialog(holder, order)
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.btn_evaluate).apply {
                    text = order.statuName
                    background = null
                    setTextColor(Color.parseColor(""))
                    setOnClickListener(null)
                }
            }
            // A tap anywhere on the row opens the detail screen, separately from the button's own
            // listener.
            holder.itemView.setOnClickListener {
                openOrderDetail(order)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            return OrderViewHolder(DataBindingUtil.inflate<OrderListBaseBinding>(LayoutInflater.from(this@OrderListActivity), R.layout.orderlist_item, parent, false).root)
        }

        override fun getItemCount(): Int {
            return orders.size
        }

        private fun openOrderDetail(order: OrderListData) {
            val intent = Intent(this@OrderListActivity, OrderDetailActivity::class.java)
            intent.putExtra("order_id", order.orderId)
            intent.putExtra("pay_order_show", false)
            // With CLEAR_TOP and SINGLE_TOP, an OrderDetailActivity already in the task is brought
            // forward and given this intent. Activities above it are cleared instead of a second
            // instance being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            // Uses a custom enter animation and no exit animation.
            overridePendingTransition(R.anim.activity_bottom_enter, 0)
        }

        private fun showConfirmDialog(holder: OrderViewHolder, order: OrderListData) {
            // Because the dialog is not cancelable, only its buttons close it. Only the positive
            // button goes on to send the refund.
            MaterialDialog(this@OrderListActivity)
                    .title(null, "")
                    .message(null, "")
                    .cancelable(false)
                    .negativeButton(null, "")
                    .positiveButton(null, "") {
                        cancelOrder(holder, order)
                    }
                    .show()
        }

        /**
         * Sends orderRefund with the order and customer ids. On failure it hides the loading
         * indicator and toasts the returned error message.
         */
        private fun cancelOrder(holder: OrderViewHolder, order: OrderListData) {
            showLoading()
            RequestManager.getInstance().request({
                ApiManager.getInstance()!!.orderRefund(it)
            }, ParamsBuilder().addParam("orderId", order.orderId).addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString()).sign(), requestHandle, { call, response, errMsg ->
                hideLoading()
                Toaster.show(errMsg)
            }, {
                hideLoading()
                MaterialDialog(this@OrderListActivity)
                        .title(null, "")
                        .message(null, "")
                        .cancelable(false)
                        .positiveButton(null, "")
                        .show()
                // The order object is changed in place. Once second is 0, the button condition in
                // onBindViewHolder is false, so later rebinds show the inactive style.
                order.statuName = ""
                order.statu = 11
                order.second = 0
                // The visible button is updated directly on this holder, without notifying the
                // adapter.
                holder.itemView.findViewById<TextView>(R.id.btn_evaluate).apply {
                    text = ""
                    background = null
                    setTextColor(Color.parseColor(""))
                    setOnClickListener(null)
                }
            })
        }
    }
}
