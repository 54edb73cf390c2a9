/*
 * Shows the member's invoice history as a pull-to-refresh list, and lets the user open an issued
 * invoice. onCreate wires up the toolbar, the refresh layout and the RecyclerView, then calls
 * loadInvoices. loadInvoices sends the signed customer id through RequestManager using
 * FetchInvoicesFunction. On success it refills the shared invoices list and redraws the adapter;
 * on failure it passes the error to handleError with a retry that reloads. The firstLoad flag
 * makes the blocking loading indicator appear only for the first request, and either outcome
 * clears it.
 */
package bradalio.com.familysyokudou.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_history_invoice.*
import kotlinx.android.synthetic.main.history_invoice_item.view.*

import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.InvoiceHistoryData
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import xyz.bradalio.ququjiafan.R

class HistoryInvoiceActivity : BasePmActivity() {
    /**
     * Backing list read by InvoiceAdapter; each successful response replaces its whole contents.
     */
    private val invoices: ArrayList<InvoiceHistoryData> = arrayListOf()
    /**
     * Stays true until the first request ends, whether it succeeds or fails, so later
     * pull-to-refresh loads show only the refresh header.
     */
    private var firstLoad: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        loadInvoices()
    }

    private fun initViews(){
        toolbar_title.text = getString(R.string.invoice_record)
        // Pulling down reuses the same load path as the initial load.
        refresh.setOnRefreshListener {
            loadInvoices()
        }
        refresh.setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = InvoiceAdapter()
    }

    private fun loadInvoices(){
        if (firstLoad){
            showLoading()

        }
        // The third lambda handles failure and the fourth handles success, and both must call
        // finishRefresh or the refresh header keeps spinning.
        RequestManager.getInstance().request(FetchInvoicesFunction, ParamsBuilder().addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId?.toString() ?: "null").sign(), requestHandle, { tr, h, _ ->
            if (firstLoad){
                hideLoading()
                firstLoad = false
            }
            refresh.finishRefresh()
            // on failure, retrying reloads the list
            RequestManager.getInstance().handleError(tr, h, {loadInvoices()}, NoopCallback)
        }, {
            if (firstLoad){
                hideLoading()
                firstLoad = false
            }
            refresh.finishRefresh()
            // The response data is cast to CSON, and its "list" array holds the invoice objects.
            val cson = it.getData() as CSON
            cson.also {
                // The list is cleared before parsing, so a response without "list" empties the
                // screen instead of keeping stale rows.
                invoices.clear()
                cson.get("list", JSONArray::class.java)?.let {
                    // Each object is converted to InvoiceHistoryData and appended in array order.
                    JsonArrayHelper.forEachObject(it) { obj: JSONObject ->
                        val invoice = JSON.toJavaObject(obj, InvoiceHistoryData::class.java)
                        invoices.add(invoice)
                    }
                }
                // A full redraw is needed because the whole list was replaced.
                recycler.adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun handleInvoiceClick(data: InvoiceHistoryData) {
        // A status of 0 blocks navigation with a non-cancelable dialog asking the user to wait
        // until the invoice has been issued.
        if (data.statu==0){
            MaterialDialog(this)
                    .title(text = "提示")
                    .message(text = "请等待发票开具完成")
                    .positiveButton(text = "确定")
                    .cancelable(false)
                    .show()
            return
        }
        // The selected invoice id goes to InvoiceListActivity under the "invoice_id" extra.
        Intent(this, InvoiceListActivity::class.java).apply {
            putExtra("invoice_id", data.invoiceId)
        }.also {
            startActivity(it)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_history_invoice

    /**
     * The holder stores no view references, so binding looks up child views through the synthetic
     * accessors on itemView.
     */
    inner class InvoiceViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    inner class InvoiceAdapter: RecyclerView.Adapter<InvoiceViewHolder>(){
        override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
            bindHolder(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
            val view = LayoutInflater.from(this@HistoryInvoiceActivity).inflate(R.layout.history_invoice_item, parent, false)
            return InvoiceViewHolder(view)
        }

        override fun getItemCount(): Int = invoices.size

        /**
         * The click listener is set again on every bind, so a recycled row opens the invoice it
         * currently shows.
         */
        private fun bindHolder(it: InvoiceViewHolder, pos: Int) {
            val data = invoices[pos]
            it.itemView.time.text = String.format(getString(R.string.invoice_create_time), data.invoiceCreateTime)
            it.itemView.type.text = data.invoiceContent
            it.itemView.price.text = String.format(getString(R.string.invoice_price), data.invoiceAmount)
            it.itemView.status.text = data.statuName
            it.itemView.setOnClickListener {
                handleInvoiceClick(data)
            }
        }

    }


}
