/*
 * Shows the member's wallet balance and a list of balance entries, both fetched from the server
 * through RequestManager. onCreate sets up the list, the recharge button and the loading
 * indicator, then calls loadBalance; onResume calls it again only when PreferenceUtils reports a
 * change. On success, loadBalance stores the new balance in the saved member data, displays it,
 * refills balanceItems and notifies the adapter. BalanceAdapter reads balanceItems directly, so
 * the list must be refilled before that notification.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.activity.invoice.NotInvoiceListActivity
import bradalio.com.familysyokudou.databinding.BalanceListItemBaseBinding
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.models.BalanceListItemData
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.ApiCallbacks.ApiResponse
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import xyz.bradalio.ququjiafan.R

class BalanceActivity : BasePmActivity() {
    /**
     * Backing list for BalanceAdapter. It is never reassigned; each successful load clears it and
     * refills it in place.
     */
    private var balanceItems = ArrayList<BalanceListItemData>()

    override val layoutId: Int get() {
        return R.layout.activity_balance
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The orderlist menu supplies the print_invoice item that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.orderlist, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only print_invoice is handled here, by opening NotInvoiceListActivity with the int extra
        // 1. Any other item, or a null item, goes to the superclass.
        if (item?.itemId == R.id.print_invoice) {
            val intent = Intent(this, NotInvoiceListActivity::class.java)
            intent.putExtra("开票类型", 1)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.wallet)

        val balanceRv: RecyclerView = findViewById(R.id.balance_rv)
        balanceRv.layoutManager = LinearLayoutManager(this)

        // The adapter is set after the layout manager, and its item count starts at zero until
        // loadBalance fills balanceItems.
        balanceRv.adapter = BalanceAdapter()

        val balanceRechargeBtn: Button = findViewById(R.id.balance_recharge_btn)
        balanceRechargeBtn.setOnClickListener {
            val recharge = Intent(this, BalanceRechargeActivity::class.java)
            startActivity(recharge)
        }


        // Both the error and success callbacks of loadBalance call hideLoading, so this indicator
        // is cleared on either path.
        showLoading()
        loadBalance()


    }

    override fun onResume() {
        super.onResume()
        // Reloading here keeps the balance current after returning from recharge or invoice
        // screens, but only once a paid recharge has marked the balance changed.
        if (PreferenceUtils.getInstance().consumeBalanceChanged()) {
            showLoading()
            loadBalance()
        }
    }

    /**
     * Sends a signed request with the stored member's customerId as the only parameter. The actual
     * call goes through the getBalanceList lambda that RequestManager invokes with those params.
     */
    private fun loadBalance() {
        val requestManager = RequestManager.getInstance()
        requestManager.request(
            { reqParams: HashMap<String, String> ->
                ApiManager.getInstance()!!.getBalanceList(reqParams)
            },
            ParamsBuilder().addParam("customerId", MemberManager.getInstance().getMemberData()?.customerId.toString()).sign(),
            requestHandle,
            onError = { error: ApiResponse, handler: RequestHandle?, _: String ->
                hideLoading()
                requestManager.handleError(error, handler, {}, {})

            },
            onSuccess = { res: ApiResponse ->
                hideLoading()
                val data: CSON = res.data as CSON

                val memberData: MemberData = MemberManager.getInstance().getMemberData()!!
                memberData.balance = data.getNumber("balance")
                MemberManager.getInstance().saveMemberData(memberData)

                val balanceValue: TextView = findViewById(R.id.balance_value)
                balanceValue.text = data.getNumber("balance").toDouble().toString()
                val list: JSONArray = data.get("list", JSONArray::class.java)
                balanceItems.clear()
                JsonArrayHelper.forEachObject(list) {
                    // Each object is converted to BalanceListItemData in array order. Because
                    // balanceItems was cleared just before, a repeated load replaces the entries
                    // instead of duplicating them.
                    element ->
                    balanceItems.add(JSON.toJavaObject(element, BalanceListItemData::class.java))
                }
                val balanceRv: RecyclerView = findViewById(R.id.balance_rv)
                balanceRv.adapter?.notifyDataSetChanged()
            })

    }

    /**
     * Holds no fields. onBindViewHolder recovers the binding from itemView instead.
     */
    inner class BalanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class BalanceAdapter : RecyclerView.Adapter<BalanceViewHolder>() {
        override fun onBindViewHolder(holder: BalanceViewHolder, position: Int) {
            // getBinding finds a binding only because onCreateViewHolder inflated the row through
            // DataBindingUtil. executePendingBindings applies the new item immediately, so a
            // recycled row does not keep showing its previous entry.
            DataBindingUtil.getBinding<BalanceListItemBaseBinding>(holder.itemView)!!.let {
                it.balanceItem = balanceItems[position]
                it.executePendingBindings()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalanceViewHolder {
            // attachToParent is false because RecyclerView attaches the row itself.
            val itemBinder: BalanceListItemBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(this@BalanceActivity),
                    R.layout.balance_rv_item_layout,
                    parent,
                    false)
            return BalanceViewHolder(itemBinder.root)
        }

        override fun getItemCount(): Int {
            // Zero until the first successful load, so the list starts empty.
            return balanceItems.size
        }

    }

}
