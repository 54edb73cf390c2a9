/*
 * Shows a pull-to-refresh list of consumption orders for the order ids passed in the intent.
 * initViews wires the RecyclerView to OrderAdapter, hooks the refresh gesture to fetchOrders and
 * starts the first fetch. fetchOrders sends the member's customerId and the order ids through
 * RequestManager using FetchConsumpOrders. On success it replaces the shared orders list and
 * refreshes the adapter. On failure it hands off to handleError with a retry that fetches again.
 * Both paths stop the refresh animation and clear the first-load flag.
 */
package bradalio.com.familysyokudou.activity.invoice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import xyz.bradalio.ququjiafan.R.id as Id
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.ConsumpListItemData
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import xyz.bradalio.ququjiafan.R

class ConsumpDetailActivity : BasePmActivity() {

    /**
     * Stays true until the first response of either kind, so hideLoading runs only once.
     */
    private var isFirstLoad = true
    override val layoutId: Int
        get() = R.layout.activity_invoice_list

    private var orderIds = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity must be started with an "order_ids" string extra; without it, the !!
        // throws.
        orderIds = intent.getStringExtra("order_ids")!!

        initViews()
    }


    private fun initViews() {
        findViewById<TextView>(Id.toolbar_title)?.text = getString(R.string.consumption_order_detail)
        findViewById<RecyclerView>(Id.recycler)?.layoutManager = LinearLayoutManager(this)
        // The adapter reads orders directly, so the list shows no rows until the first successful
        // fetch.
        findViewById<RecyclerView>(Id.recycler)?.adapter = OrderAdapter()
        findViewById<SmartRefreshLayout>(Id.refresh)?.setOnRefreshListener { _ ->
            fetchOrders()
        }
        /**
         * 设置下拉刷新样式颜色
         */
        findViewById<SmartRefreshLayout>(Id.refresh)?.setPrimaryColorsId(R.color.color_light_black,R.color.color_title_bg)

        fetchOrders()
    }

    private val orders = ArrayList<ConsumpListItemData>()

    private fun fetchOrders(){
        val params = ParamsBuilder()
        // If there is no member data, the safe call followed by toString() sends the literal
        // string "null" as customerId.
        val data = MemberManager.getInstance().getMemberData()
        RequestManager.getInstance().request(
            FetchConsumpOrders,
            params.addParam("customerId",data?.customerId.toString())
                .addParam("orderIds",orderIds)
                .sign(),
            requestHandle,
            {t, h, _ ->
                if(isFirstLoad){
                    hideLoading()
                    isFirstLoad = false
                }
                findViewById<SmartRefreshLayout>(Id.refresh)?.finishRefresh()
                // The lambda re-runs fetchOrders with the same parameters, and IgnoreResult
                // discards the other response callback.
                RequestManager.getInstance().handleError(t,h,{
                    fetchOrders()
                }, IgnoreResult)
            }){
            if(isFirstLoad){
                hideLoading()
                isFirstLoad = false
            }
            findViewById<SmartRefreshLayout>(Id.refresh)?.finishRefresh()
            // Assumes the response data is a CSON. Any other type throws ClassCastException.
            val cson = it.data as CSON
            // Clearing first makes a refresh replace the rows instead of appending; if the
            // response has no "list" array, the list ends up empty.
            orders.clear()
            cson.get("list",JSONArray::class.java)?.let { list ->
                JsonArrayHelper.forEachObject(list) { item ->
                    orders.add(JSON.toJavaObject(item, ConsumpListItemData::class.java))
                }
            }
            // A full notify is used because the whole list was replaced.
            findViewById<RecyclerView>(Id.recycler)?.adapter?.notifyDataSetChanged()


        }
    }

    inner class OrderAdapter : RecyclerView.Adapter<OrderHolder>() {

        override fun onBindViewHolder(holder: OrderHolder, position: Int) {
            val data = orders[position]
            // Each string resource is a format pattern; the location joins address and canteen
            // name with no separator.
            holder.itemView.findViewById<TextView>(Id.order_num)?.text = String.format(getString(R.string.order_number),data.orderId)
            holder.itemView.findViewById<TextView>(Id.invoice_price)?.text = String.format(getString(R.string.invoice_price_title), data.price.toString())
            holder.itemView.findViewById<TextView>(Id.consump_loc)?.text = String.format(getString(R.string.consumption_location),data.getCanteenAddress() +  data.getCanteenName())
            holder.itemView.findViewById<TextView>(Id.time)?.text = String.format(getString(R.string.invoice_create_time),data.createTime)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHolder {
            // Passing parent with false gives the row the RecyclerView's layout params while
            // leaving attachment to the RecyclerView.
            val view = LayoutInflater.from(this@ConsumpDetailActivity).inflate(R.layout.consump_order_item,parent,false)
            return OrderHolder(view)
        }

        override fun getItemCount(): Int {
            return orders.size
        }

    }


    /**
     * Holds no view references; onBindViewHolder finds each TextView through itemView on every
     * bind.
     */
    inner class OrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
