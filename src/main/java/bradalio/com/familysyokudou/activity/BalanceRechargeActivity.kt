/*
 * Runs a balance top-up screen with three parts: a three-column, non-scrolling grid of recharge
 * amounts filled from gridPriceData, a row of pay channels built from a JSON array, and a protocol
 * line whose tail opens the agreement in a web view. The selection lives in two fields:
 * curSelectPrice is set when a grid item is tapped, and curPayMethod is set when a channel is
 * built as alipay or tapped. The recharge button reads the rechargeId and payChannelId tags stored
 * on those views and passes them, with the shown price text, to the presenter's confirm dialog.
 * Pay results arrive through onNewIntent and go to the presenter's success or failure handler.
 * initViews installs the adapter and every listener, so it must have run before the grid or the
 * button is used.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray

import xyz.bradalio.ququjiafan.R

import bradalio.com.familysyokudou.activity.base.BaseParentActivity
import bradalio.com.familysyokudou.databinding.RechargeBinding
import bradalio.com.familysyokudou.databinding.RechargePriceBaseBinding
import bradalio.com.familysyokudou.models.RechargeListPriceData
import bradalio.com.familysyokudou.buy.BalanceRechargePresenter
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestHandle
import bradalio.com.familysyokudou.widget.HighlightClickableSpan

/**
 * 余额充值
 */
class BalanceRechargeActivity : BaseParentActivity<RechargeBinding, BalanceRechargePresenter>() {

    /**
     * Adapter position of the selected recharge amount
     */
    var curSelectPrice: Int = 0

    /**
     * Child index of the selected pay channel in recharge_type_ll
     */
    var curPayMethod: Int = 0
        private set

    val helper: RequestHandle = object : RequestHandle(this) {

    }

    /**
     * 充值金额列表
     */
    val gridPriceData = ArrayList<RechargeListPriceData>()

    override fun createPresenter(): BalanceRechargePresenter? {
            return BalanceRechargePresenter(this)
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_recharge
    }

    override val menuId: Int = 0

    override fun onMenuItemClicked(item: MenuItem) {
    }

    /**
     * Only an intent with action teetaa.pay.recharge_result is handled. A code extra of 0 reports
     * success; any other value reports failure, including the 999 default when the extra is
     * missing. setIntent makes later getIntent calls return this intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent?.action != null && intent.action == "teetaa.pay.recharge_result") {
            if (intent.getIntExtra("code", 999) == 0) {
                getPresenter()?.onPaySuccess()
            } else {
                getPresenter()?.onPayFailure()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun initViews() {
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.recharge)
        // The grid has three columns and refuses vertical scrolling, so every amount is laid out
        // by the parent rather than scrolled inside the list.
        findViewById<RecyclerView>(R.id.rv_recharge_price).layoutManager =
                object : GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        findViewById<RecyclerView>(R.id.rv_recharge_price).adapter = PriceAdapter()
        // Each item gets 20 pixels on every side, so neighbouring items sit 40 pixels apart and
        // the outer edge gets 20.
        val spacingDecoration = SpacingDecoration(20)
        findViewById<RecyclerView>(R.id.rv_recharge_price).addItemDecoration(spacingDecoration)
        findViewById<Button>(R.id.recharge_btn).setOnClickListener {
            // Only a holder that is currently bound can be found; if none exists at curSelectPrice
            // the click does nothing. The item's tag holds the rechargeId set in onBindViewHolder,
            // and the channel child's tag holds its payChannelId.
            val holder = findViewById<RecyclerView>(R.id.rv_recharge_price)
                .findViewHolderForAdapterPosition(curSelectPrice) as PriceViewHolder? ?: return@setOnClickListener
            val rechargeId = holder.itemView.tag as Int
            val payChannelId = findViewById<LinearLayout>(R.id.recharge_type_ll).getChildAt(curPayMethod).tag as Int
            val rechargePrice = holder.itemView.findViewById<TextView>(R.id.recharge_price).text.toString()
            getPresenter()?.showConfirmDialog(rechargeId, payChannelId, rechargePrice)
        }

        // The clickable span runs from character 14 to the end of the string, so only that tail of
        // the protocol text opens the agreement.
        val recharge_protocol = getString(R.string.recharge_protocol)
        val spannableString = SpannableString(recharge_protocol)
        spannableString.setSpan(object : HighlightClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@BalanceRechargeActivity, JFWebViewActivity::class.java)
                // The URL is read from the stored agreements JSON under recharge.agreementUrl, and
                // the web view is asked to show it as a PDF.
                val jsonObject = PreferenceUtils.getInstance().getAgreements()
                val url = jsonObject.getJSONObject("recharge").getString("agreementUrl")
                intent.putExtra("webview_display_pdf", true)
                intent.putExtra("WEBVIEW_DISPLAY_URL", url)
                intent.putExtra("WEBVIEW_DISPLAY_TITLE", "充值协议")
                startActivity(intent)
            }
        }, 14, recharge_protocol.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what lets the TextView pass taps on to the clickable span.
        findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_protocol).text = spannableString
    }

    /**
     * A null list leaves the current channels in place; otherwise the row is cleared and rebuilt
     * in array order.
     */
    fun showPayChannels(payChannelList: JSONArray?) {
        if (payChannelList == null) return
        findViewById<LinearLayout>(R.id.recharge_type_ll).removeAllViews()
        JsonArrayHelper.forEachObject(payChannelList) {

            // Inflating with attachToRoot false gives the view the row's layout params, but it is
            // added only after its channel is recognised.
            var channelItem =
                LayoutInflater.from(this).inflate(R.layout.recharge_pay_method_item, findViewById<LinearLayout>(R.id.recharge_type_ll), false)
            // The recharge button reads this tag as the payChannelId.
            channelItem.tag = it.getInteger("payChannelId")
            val tv_pay_method = channelItem.findViewById<TextView>(R.id.tv_pay_method)
            tv_pay_method.text = it.getString("payChannelName")

            // A channel other than alipay or wxpay returns before it is added, so it never counts
            // toward a child index.
            when {
                "alipay" == it.getString("payChannelEn") -> {
                    // Alipay starts checked, and curPayMethod follows it to the child it is added as.
                    curPayMethod = findViewById<LinearLayout>(R.id.recharge_type_ll).childCount
                    channelItem.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
                    channelItem.findViewById<ImageView>(R.id.pay_method_iv).setImageResource(R.drawable.pay_icon_ali)
                }
                "wxpay" == it.getString("payChannelEn") -> {
                    channelItem.findViewById<ImageView>(R.id.iv_check).visibility = View.INVISIBLE
                    channelItem.findViewById<ImageView>(R.id.pay_method_iv).setImageResource(R.drawable.pay_icon_wx)
                }
                else -> {
                    return@forEachObject
                }
            }
            // The listener receives the tapped child, which selectPayMethod uses to find its
            // index.
            channelItem.setOnClickListener { selectPayMethod(it) }
            findViewById<LinearLayout>(R.id.recharge_type_ll).addView(channelItem)
        }
    }

    private fun selectPayMethod(v: View) {
        // The tapped channel's child is selected and checked; the other child, when there is one,
        // is cleared.
        curPayMethod = findViewById<LinearLayout>(R.id.recharge_type_ll).indexOfChild(v)
        v.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        // This relies on there being two children, mapping index 0 to 1 and 1 to 0. With a single
        // child, 1 - 0 = 1 is out of range, so getChildAt gives null and nothing is cleared.
        findViewById<LinearLayout>(R.id.recharge_type_ll).getChildAt(1 - curPayMethod)?.findViewById<ImageView>(R.id.iv_check)?.visibility = View.INVISIBLE
    }

    /**
     * Each RechargeListPriceData in gridPriceData is bound to a data-bound item. The count follows
     * the list size, so the adapter must be notified after the list changes.
     */
    inner class PriceAdapter : RecyclerView.Adapter<PriceViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
            // Inflating through DataBindingUtil is what lets getBinding in onBindViewHolder find
            // the binding; otherwise its !! would throw.
            val binding: RechargePriceBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(this@BalanceRechargeActivity), R.layout.recharge_balance_item, parent, false)
            return PriceViewHolder(binding.root)
        }

        override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
            val binding: RechargePriceBaseBinding = DataBindingUtil.getBinding(holder.itemView)!!
            binding.item = gridPriceData[position]
            // The bound values are applied right away, not at the next scheduled pass, so a
            // recycled holder shows the new item at once.
            binding.executePendingBindings()
            val tvPrice = binding.root.findViewById<TextView>(R.id.recharge_price)
            val lp = (tvPrice.layoutParams as RelativeLayout.LayoutParams)
            // With no description, the price is centred with a zero top margin. With one, centring
            // is removed and a 7dp margin is converted to pixels. Both branches reset everything
            // they touch, so a recycled holder never keeps the previous item's layout.
            if (TextUtils.isEmpty(binding.item!!.rechargeDesc)) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                lp.topMargin = DensityUtil.dip2px(this@BalanceRechargeActivity, 0f)
            } else {
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT)
                lp.topMargin = DensityUtil.dip2px(this@BalanceRechargeActivity, 7f)
            }
            binding.root.findViewById<TextView>(R.id.recharge_price).layoutParams = lp
            // The tap clears isSelected on every item and sets it on the tapped one. The position
            // used is the one captured when the item was bound.
            binding.root.setOnClickListener {
                for (data in gridPriceData) {
                    data.isSelected = false
                }
                curSelectPrice = position
                val selectedPrice = gridPriceData[curSelectPrice]
                selectedPrice.isSelected = true
            }
            // The recharge button reads this tag as the rechargeId.
            binding.root.tag = binding.item!!.rechargeId
        }

        override fun getItemCount(): Int {
            return gridPriceData.size
        }
    }

    /**
     * The holder adds no fields; views are reached through the binding attached to itemView.
     */
    inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * RecyclerView的item间距设置
     * @param spacing 间距值 ，整数
     */
    inner class SpacingDecoration(private var spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * The same spacing is applied on all four sides of every item.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

}
