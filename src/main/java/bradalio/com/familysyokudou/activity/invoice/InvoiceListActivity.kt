/*
 * Fetches the invoices for one invoice id and shows them in a pull-to-refresh list. onCreate reads
 * the id from the launching intent, sets up the list and the refresh gesture, then calls loadData.
 * loadData sends a signed request built from that id. On success it refills the shared invoices
 * list and tells the adapter to redraw. The adapter binds each InvoiceData to a row whose two
 * buttons open either an order detail screen or a PDF viewer.
 */
package bradalio.com.familysyokudou.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.common.toast.Toaster
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import bradalio.com.familysyokudou.R.id as ViewIds
import bradalio.com.familysyokudou.activity.JFWebViewActivity
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.models.InvoiceData
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import xyz.bradalio.ququjiafan.R

class InvoiceListActivity : BasePmActivity() {

    private val invoices: ArrayList<InvoiceData> = ArrayList()
    /**
     * -1 is the fallback when the intent has no "invoice_id", and in that case it is still sent to
     * the server as "-1".
     */
    private var invoiceId: Int = -1
    /**
     * 首次加载isFirstLoad设置为true，用来控制加载条显示（不显示下拉刷新产生的加载条）
     */
    private var isFirstLoad: Boolean = true

    override val layoutId: Int get() {
        return R.layout.activity_invoice_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before loadData, because the request parameter is built from this value.
        invoiceId = intent.getIntExtra("invoice_id", -1)
        initViews()
        loadData()
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.toolbar_title).text = getString(R.string.invoice_list)
        findViewById<RecyclerView>(ViewIds.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recycler).adapter = InvoiceAdapter()
        // Pulling down reruns loadData with the same id. By then isFirstLoad is false, so only the
        // refresh header shows progress.
        findViewById<SmartRefreshLayout>(ViewIds.refresh).setOnRefreshListener({
            loadData()
        })
        findViewById<SmartRefreshLayout>(ViewIds.refresh).setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)
    }

    /**
     * 获取发票列表
     */
    private fun loadData() {
        if (isFirstLoad) {
            showLoading()
        }

        val requestManager = RequestManager.getInstance()
        requestManager.request(
                { data: HashMap<String, String> -> ApiManager.getInstance()!!.getInvoiceDetail(data) },
                ParamsBuilder().addParam("invoiceId", "$invoiceId").sign(), requestHandle,
                { response, requestHandle, _ ->
                    if (isFirstLoad) {
                        hideLoading()
                        isFirstLoad = false
                    }
                    // This is called on every failure so the refresh header does not stay spinning
                    // after a pull, while the first-load spinner is hidden only once.
                    findViewById<SmartRefreshLayout>(ViewIds.refresh).finishRefresh()
                    // handleError receives loadData as one callback, so whatever it decides to
                    // retry repeats the whole request; the last lambda does nothing.
                    requestManager.handleError(response, requestHandle, { loadData() }, { })
                }, { response ->
            if (isFirstLoad) {
                hideLoading()
                isFirstLoad = false
            }
            findViewById<SmartRefreshLayout>(ViewIds.refresh).finishRefresh()
            val cson = response.data as CSON
            // The list is cleared before parsing, so a refresh replaces rather than appends; if
            // the response has no "list", items stay cleared and the adapter is told so.
            invoices.clear()
            // A null result skips parsing, so the list ends up empty.
            val jsonList = cson.get("list", JSONArray::class.java)
            if (jsonList != null) {
                // fastjson converts each element to InvoiceData and appends it in response order,
                // so rows follow the server's order.
                JsonArrayHelper.forEachObject(jsonList) { json ->
                    invoices.add(JSON.toJavaObject(json, InvoiceData::class.java))
                }
            }
            findViewById<RecyclerView>(ViewIds.recycler).adapter?.notifyDataSetChanged()
        })
    }

    /**
     * 展示订单详情
     */
    private fun openOrderDetail(invoice: InvoiceData) {
        val intent = Intent(this, ConsumpDetailActivity::class.java)
        // invoiceOrders is passed on unchanged under "order_ids" for the detail screen.
        intent.putExtra("order_ids", invoice.invoiceOrders)
        startActivity(intent)
    }

    /**
     * 打开发票原件
     */
    private fun openInvoicePdf(invoice: InvoiceData) {
        // An invoice with a null or empty code counts as not yet issued. A toast says so and no
        // viewer opens, even if invoiceUrl is set.
        if (invoice.invoiceCode.isNullOrEmpty()) {
            Toaster.show("发票原件还未开出，请耐心等待")
            return
        }
        val intent = Intent(this, JFWebViewActivity::class.java)
        intent.putExtra("WEBVIEW_DISPLAY_URL", invoice.invoiceUrl)
        intent.putExtra("WEBVIEW_DISPLAY_TITLE", "发票原件")
        intent.putExtra("webview_display_pdf", true)
        startActivity(intent)
    }

    inner class InvoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class InvoiceAdapter : RecyclerView.Adapter<InvoiceViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
            return InvoiceViewHolder(LayoutInflater.from(this@InvoiceListActivity).inflate(R.layout.invoice_list_item, parent, false))
        }

        override fun getItemCount(): Int {
            // This reads the shared list directly, so changes made in loadData reach the screen
            // only after notifyDataSetChanged.
            return invoices.size
        }

        override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
            val data = invoices[position]
            holder.itemView.apply {
                findViewById<TextView>(ViewIds.fp_code).text = data.invoiceCode
                findViewById<TextView>(ViewIds.fp_number).text = data.invoiceNum
                // The amount is shown through toString with no number formatting.
                findViewById<TextView>(ViewIds.fp_price).text = data.invoiceAmount.toString()
                findViewById<TextView>(ViewIds.fp_date).text = data.invoiceDate
                findViewById<TextView>(ViewIds.fp_checkcode).text = data.checkCode

                // These listeners are set on every bind and capture this row's data, replacing
                // those of any invoice bound to a recycled view before.
                findViewById<TextView>(ViewIds.tv_view_detail).setOnClickListener { openOrderDetail(data) }
                findViewById<TextView>(ViewIds.tv_fp_origin).setOnClickListener { openInvoicePdf(data) }
            }
        }
    }

}
