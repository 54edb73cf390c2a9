/*
 * Lists a customer's orders that have no invoice yet and opens the invoice page for the chosen
 * ones. The invoice type from the launching intent drives everything: it picks the title, filters
 * the fetched orders, decides whether the commit button shows, and sets how the adapter lays out
 * and selects rows. fetchOrders refills mNotInvoiceOrderList on each successful response, and the
 * adapter reads that list by position. Each order's isSelected flag is the shared selection state
 * that launchInvoicePage and updateTotalPrice count. Type 1 opens the invoice page on a single
 * tap, while type 2 collects checked rows until the commit button is pressed.
 */
package bradalio.com.familysyokudou.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.common.toast.Toaster
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import xyz.bradalio.ququjiafan.R.id as Id
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.NotInvoiceOrder
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import xyz.bradalio.ququjiafan.R

class NotInvoiceListActivity : BasePmActivity() {

    /**
     * Number of selected orders, recounted from scratch by updateTotalPrice and shown on the
     * commit button.
     */
    private var mTotalOrderCount: Int = 0
    // 1 = recharge orders (single choice), 2 = consumption orders (multiple choice)
    var mInvoiceType = 1
        /**
         * Other classes can read it, but only this activity changes it, and it does so once in
         * onCreate from the intent.
         */
        private set
    /**
     * Only the first fetch shows the loading dialog, and later ones rely on the pull-to-refresh
     * indicator. Success and failure both clear it.
     */
    private var isFirstLoad = true
    /**
     * OrderAdapter shares this list. It is cleared and refilled rather than replaced, so the
     * adapter keeps reading the same reference.
     */
    private val mNotInvoiceOrderList = ArrayList<NotInvoiceOrder>()

    override val layoutId: Int get() {
        return R.layout.activity_not_invoice_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 1, recharge orders, when the intent has no such extra. The same key is
        // passed on to InvoicePageActivity.
        mInvoiceType = intent.getIntExtra("开票类型", 1)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Orders are reloaded on every resume so a list invoiced on the next page no longer shows;
        // fetching is skipped until the invoice page marks a submitted invoice.
        if (PreferenceUtils.getInstance().consumeNotInvoiceChanged())
            fetchOrders()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.invoice_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.invoice_history -> {
                startActivity(Intent(this, HistoryInvoiceActivity::class.java))
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun initViews() {
        findViewById<TextView>(Id.toolbar_title).text = if (mInvoiceType == 2) {
            getString(R.string.not_invoce_consume_order)
        } else {
            getString(R.string.not_invoice_recharge_order)
        }
        // Pull-to-refresh runs the same fetch as the initial load.
        findViewById<SmartRefreshLayout>(Id.refresh).setOnRefreshListener { fetchOrders() }
        findViewById<Button>(Id.commit).setOnClickListener { launchInvoicePage() }

        findViewById<SmartRefreshLayout>(Id.refresh).setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)
        findViewById<RecyclerView>(Id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(Id.recycler).adapter = OrderAdapter()
        // The first fetch runs here on create, and onResume fetches again only when the preference
        // flag reports a change.
        fetchOrders()
    }

    private fun launchInvoicePage() {
        // IDs are joined with a leading comma that substring(1) strips, so orders 7 and 9 give
        // ",7,9" and then "7,9".
        var selectOrderIds = ""
        var orderCount = 0
        var totalPrice = 0.0
        for (order in mNotInvoiceOrderList) {
            if (order.isSelected) {
                orderCount++
                selectOrderIds += ("," + order.orderId)
                totalPrice += order.consumptionPrice
            }
        }
        // Returning here also keeps substring(1) from running on an empty string.
        if (orderCount == 0) {
            Toaster.show("您还未选择需要开具发票的订单")
            return
        }
        val orderIds = selectOrderIds.substring(1)
        val intent = Intent(this@NotInvoiceListActivity, InvoicePageActivity::class.java)
        intent.putExtra("invoice_order_ids", orderIds)
        intent.putExtra("开票类型", mInvoiceType)
        // The total is sent as text with two decimals, so prices 12.5 and 3.25 give "15.75".
        intent.putExtra("invoice_total_price", String.format("%.2f", totalPrice))
        startActivity(intent)
    }

    private fun fetchOrders() {
        if (isFirstLoad) showLoading()
        RequestManager.getInstance().request({ ApiManager.getInstance()!!.getOpenOrderListV2(it) },
            ParamsBuilder().addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString())
                .sign(),
            requestHandle,
            { apiResponse, h, _ ->
                if (isFirstLoad) {
                    hideLoading()
                    isFirstLoad = false
                }
                findViewById<SmartRefreshLayout>(Id.refresh).finishRefresh()
                // On failure the error handler receives fetchOrders as its retry callback. The
                // loading and refresh indicators are stopped first on both paths.
                RequestManager.getInstance().handleError(apiResponse, h,
                    { fetchOrders() }
                ) {}
            }) {
            if (isFirstLoad) {
                hideLoading()
                isFirstLoad = false
            }
            findViewById<SmartRefreshLayout>(Id.refresh).finishRefresh()
            val cson = it.data as CSON
            // New order objects replace the old ones, so any selection the user made is dropped on
            // reload.
            mNotInvoiceOrderList.clear()
            cson.get("list", JSONArray::class.java)?.let { array ->
                JsonArrayHelper.forEachObject(array) { json ->
                    val order = JSON.toJavaObject(json, NotInvoiceOrder::class.java)
                    // Keeps orders whose invoiceOrderType fits the screen: the recharge screen
                    // drops type 2 and the consumption screen drops type 1. Any other value is
                    // kept on both.
                    if (mInvoiceType == 1 && order.invoiceOrderType == 2) {
                    } else if (mInvoiceType == 2 && order.invoiceOrderType == 1) {
                    } else mNotInvoiceOrderList.add(order)
                }
                // The commit button is used only in multi-choice mode, since single choice
                // launches from the row tap. Its visibility is left as it was when the response
                // has no list.
                if (mInvoiceType == 2) {
                    findViewById<Button>(Id.commit).visibility = View.VISIBLE
                    updateTotalPrice()
                } else {
                    findViewById<Button>(Id.commit).visibility = View.GONE
                }
            }
            // Runs even when the response had no list, so the list then shows empty after the
            // clear.
            findViewById<RecyclerView>(Id.recycler).adapter?.notifyDataSetChanged()
        }
    }

    private fun updateTotalPrice() {
        mTotalOrderCount = 0
        for (order in mNotInvoiceOrderList) {
            if (order.isSelected) {
                mTotalOrderCount++
            }
        }
        // The selected count, not the price, fills the button's format string.
        findViewById<Button>(Id.commit).text = String.format(getString(R.string.invoice_total), mTotalOrderCount)
    }

    inner class OrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Position and holder of the last single-choice row, kept so the next tap can unselect it.
         * Multi-choice mode never sets them.
         */
        private var mLastSelectedOrderPosition = -1
        private var selectViewHolder: OrderViewHolder? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        fun createItemViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            return OrderViewHolder(LayoutInflater.from(this@NotInvoiceListActivity).inflate(R.layout.not_invoice_item, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as OrderViewHolder, position)
        }

        override fun getItemCount(): Int {
            return mNotInvoiceOrderList.size
        }

        fun bindItem(holder: OrderViewHolder, position: Int) {
            val item = mNotInvoiceOrderList[position]
            holder.itemView.findViewById<TextView>(Id.order_num).text =
                String.format(getString(R.string.order_num), item.orderId)
            holder.itemView.findViewById<TextView>(Id.order_price).text =
                String.format(getString(R.string.can_invoice_price), item.consumptionPrice)
            holder.itemView.findViewById<TextView>(Id.order_time).text =
                String.format(getString(R.string.invoice_create_time, item.createTime))
            // The listener returns false, so touches on the checkbox are not consumed there.
            holder.itemView.findViewById<ImageView>(Id.checkbox).setOnTouchListener { _, _ -> false }
            // Each bind copies the model flag to the view, so a recycled holder shows the state of
            // the order it now holds.
            holder.itemView.findViewById<ImageView>(Id.checkbox).isSelected = item.isSelected
            if (mInvoiceType == 1) {
                holder.itemView.apply {
                    findViewById<ImageView>(Id.checkbox).visibility = View.GONE
                    findViewById<ImageView>(Id.iv_arrow).visibility = View.VISIBLE
                    findViewById<TextView>(Id.order_num).visibility = View.GONE
                    // With the order number hidden, the divider is anchored below the price
                    // instead. Type 2 anchors it below the order number.
                    val layoutParams = findViewById<View>(Id.divide_line).layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.order_price)
                    findViewById<View>(Id.divide_line).layoutParams = layoutParams
                }

            } else if (mInvoiceType == 2) {
                holder.itemView.apply {
                    findViewById<ImageView>(Id.checkbox).visibility = View.VISIBLE
                    findViewById<ImageView>(Id.iv_arrow).visibility = View.GONE
                    findViewById<TextView>(Id.order_num).visibility = View.VISIBLE
                    val layoutParams = findViewById<View>(Id.divide_line).layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.order_num)
                    findViewById<View>(Id.divide_line).layoutParams = layoutParams
                }
            }
            // The click captures this bind's position and holder, which onItemClick stores in
            // single-choice mode.
            holder.itemView.setOnClickListener { view -> onItemClick(view, item, position, holder) }
        }

        private fun onItemClick(v: View, item: NotInvoiceOrder, position: Int, holder: OrderViewHolder) {
            if (mInvoiceType == 1) {
                // Single choice: clear the previous selection and open the invoice page right away
                if (mLastSelectedOrderPosition != -1) {
                    // After a reload the list can be shorter than the saved position.
                    mNotInvoiceOrderList.getOrNull(mLastSelectedOrderPosition)?.isSelected = false
                    selectViewHolder?.itemView?.isSelected = false
                }
                item.isSelected = true
                v.isSelected = true
                mLastSelectedOrderPosition = position
                selectViewHolder = holder
                // The tapped order stays selected after launch, so on return it is still marked
                // unless a reload replaces the list.
                launchInvoicePage()
            } else {
                // Toggle the order's own state and copy it to the view so the model and checkbox
                // stay in step, also after a reload.
                item.isSelected = !item.isSelected
                v.isSelected = item.isSelected
                // Recounts the selection and relabels the commit button after each toggle.
                updateTotalPrice()
            }

        }

    }

    /**
     * A plain holder; bindItem looks up the child views through itemView on every bind.
     */
    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
