/*
 * Shows a home screen list in a fragment by requesting home data for the canteen id read through
 * MainPageStorefront, flattening the response's "list" of sections into one flat list of
 * MainRvItemData rows and drawing them through an inner RecyclerView adapter. loadData wires
 * pull-to-refresh and the status view and then starts the first request. After that, every later
 * resume and every pull or retry asks again. The two request callbacks share dataLoaded, which
 * limits the loading popup to the first request, and then show either the error view or the
 * content. renderHomeData rebuilds the shared items list that the adapter reads by position, and
 * the nowListEmpty flag it sets changes one row's margin at bind time.
 */
package bradalio.com.familysyokudou.mainindex

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.toast.Toaster
import io.reactivex.Observable
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.afollestad.materialdialogs.MaterialDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shehuan.statusview.StatusView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import okhttp3.ResponseBody
import bradalio.com.familysyokudou.activity.BuyActivity
import bradalio.com.familysyokudou.activity.EmployeeDetailActivity
import bradalio.com.familysyokudou.activity.JFWebViewActivity
import bradalio.com.familysyokudou.activity.MainActivity
import bradalio.com.familysyokudou.activity.MoreSupplyActivity
import bradalio.com.familysyokudou.activity.RawAndSeasoningActivity
import bradalio.com.familysyokudou.basefragment.BaseLazyFragment
import bradalio.com.familysyokudou.databinding.AbstractForuTextBinding
import bradalio.com.familysyokudou.databinding.AbstractItemBinding
import bradalio.com.familysyokudou.databinding.AbstractMainRvItemBinding
import bradalio.com.familysyokudou.databinding.AbstractMoreBinding
import bradalio.com.familysyokudou.databinding.AbstractScrollContainerBinding
import bradalio.com.familysyokudou.databinding.AbstractTitleBinding
import bradalio.com.familysyokudou.databinding.AbstractTitleItemBinding
import bradalio.com.familysyokudou.databinding.MainIndexFragmentBinding
import bradalio.com.familysyokudou.databinding.MainItemType10Binding
import bradalio.com.familysyokudou.databinding.MainItemType1Binding
import bradalio.com.familysyokudou.databinding.MainItemType2Binding
import bradalio.com.familysyokudou.date.isDayAfter
import bradalio.com.familysyokudou.date.isSameDay
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.models.EmployeeModel
import bradalio.com.familysyokudou.models.MainRvItemData
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.image.ImageLoader
import bradalio.com.familysyokudou.views.AboutUsEmployeeView
import bradalio.com.familysyokudou.widget.JFBoldTextView
import xyz.bradalio.ququjiafan.R

open class MainIndexFragment : BaseLazyFragment() {
    companion object {
        /**
         * Creates the fragment class by reflection through its no-argument constructor. The
         * position goes both into the caller's bundle under "fragment_index" and into setPosition.
         * If either exception below is caught, newFragment stays null and the !! that follows
         * throws.
         */
        fun newInstance(position: Int, bundle: Bundle, fragment: Class<*>): BaseLazyFragment {
            // This writes into the bundle the caller passed in. onCreateView reads the key back
            // from arguments, so the two stay equal.
            bundle.putInt("fragment_index", position)
            var newFragment: BaseLazyFragment? = null
            try {
                newFragment = fragment.newInstance() as BaseLazyFragment
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            newFragment!!.setPosition(position)
            newFragment.arguments = bundle

            return newFragment
        }
    }

    /**
     * Cached after the first inflation, so onCreateView hands back the same view tree, with its
     * refresh layout and list, each time it is called.
     */
    private var rootView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Stays false until the first response, success or error, arrives. While false, loadHomeData
     * shows the host's popup and the callback hides it, so pull-to-refresh, resume and retry
     * requests run without the popup.
     */
    private var dataLoaded: Boolean = false
    /**
     * Set in initStatusView, which loadData runs before its first request, because both request
     * callbacks call showErrorView or showContentView on it.
     */
    private lateinit var statusView: StatusView
    private var recyclerView: RecyclerView? = null

    /**
     * Holds -1 until setPosition or the "fragment_index" argument sets it.
     */
    private var fragmentIndex = -1
    /**
     * The first onResume is skipped because onViewCreated has already started a request through
     * loadData. Without this flag, the first show would send two requests.
     */
    private var firstResume = true

    /**
     * Set only while a "now" section is parsed and read when the seasoning row (type 4) is bound.
     * It starts true, so a response with no "now" section gives that row its 20dp top margin. If a
     * later response has no "now" section, the flag keeps the value from the earlier one.
     */
    private var nowListEmpty = true

    /**
     * Casts the host to MainActivity because loadHomeData needs its popup and getHelper. It runs
     * from onViewCreated, so it runs again each time the view is created.
     */
    override fun loadData() {
        refreshLayout?.setOnRefreshListener {
            // A refresh gesture that comes while the fragment has no activity does nothing, which
            // avoids the cast to MainActivity.
            if (activity == null) return@setOnRefreshListener
            loadHomeData(activity as MainActivity)
        }
        refreshLayout?.setPrimaryColorsId(R.color.color_light_black, R.color.color_title_bg)
        // Must come before loadHomeData, since the response callbacks use the lateinit statusView.
        initStatusView()

        //加載首頁數據
        loadHomeData(activity as MainActivity)
    }

    private fun initStatusView() {
        // Attaches to the view with id main_swipe, the same view held in refreshLayout, and sets
        // its empty and error layouts.
        statusView = StatusView.init(this, R.id.main_swipe)
        statusView.setEmptyView(R.layout.rv_empty_layout)
        statusView.setErrorView(R.layout.rv_error_layout)
        // Each time the error layout is built, its retry button is wired to send the home request
        // again.
        statusView.setOnErrorViewConvertListener {
            it.setOnClickListener(R.id.error_retry, View.OnClickListener {
                loadHomeData(activity as MainActivity)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume after the first reloads the data, so the list is refreshed when the user
        // comes back to this screen.
        if (!firstResume) {
            loadHomeData(activity as MainActivity)
        }
        firstResume = false
    }

    /**
     * Sends the signed canteenId parameter through RequestManager, with HomeDataFetcher making the
     * actual API call. The first lambda handles errors and the trailing lambda handles success.
     * Both stop the refresh animation and set dataLoaded, so the popup shown for the first request
     * is hidden by whichever callback comes first.
     */
    private fun loadHomeData(activity: MainActivity) {
        // Only the very first request shows the popup. For example, the first load shows it, and a
        // pull-to-refresh afterwards does not.
        if (!dataLoaded) activity.showPopup()
        RequestManager.getInstance()
                .request(
                        HomeDataFetcher,
                        ParamsBuilder().addParam("canteenId",
                                MainPageStorefront().getFromSp(activity).id.toString()).sign(),
                        activity.getHelper(),
                        { tr, e, errMsg ->
                            if (!dataLoaded) activity.hidePopup()
                            refreshLayout?.finishRefresh()
                            // An error also counts as loaded, so a retry from the error view runs
                            // without the popup.
                            dataLoaded = true
                            Toaster.show(errMsg)
                            // Replaces the content with the error layout, whose retry button was
                            // wired in initStatusView.
                            statusView.showErrorView()
                        }) {
                    if (!dataLoaded) activity.hidePopup()
                    refreshLayout?.finishRefresh()
                    statusView.showContentView()
                    dataLoaded = true
                    // The success payload is cast to CSON. Its "list" array drives the whole
                    // screen.
                    renderHomeData(it.data as CSON)
                }
    }


    override fun getTitle(): String {
        // Returns the fully qualified class name.
        return MainIndexFragment::class.java.name
    }

    override fun setPosition(index: Int) {
        fragmentIndex = index
    }

    /**
     * Inflates only when no view is cached yet. On later calls the same rootView is returned,
     * along with its existing refresh layout and list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            val binding = DataBindingUtil.inflate<MainIndexFragmentBinding>(inflater, getLayoutResId(), container, false)
            rootView = binding.root
            // An index passed in arguments replaces any value set earlier through setPosition.
            arguments?.let {
                fragmentIndex = it.getInt("fragment_index")
            }
            refreshLayout = rootView!!.findViewById(R.id.main_swipe)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts loading as soon as the view exists, which is why the first onResume is skipped.
        loadData()
    }

    override fun releaseData() {

    }

    /**
     * The single list the adapter reads through getItemViewType, onBindViewHolder and
     * getItemCount. renderHomeData clears and refills it and then tells the adapter.
     */
    val items = java.util.ArrayList<MainRvItemData>()

    /**
     * Parses the date half of the "last" section's "time" value using the device's default locale.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Walks the response's "list" in server order. Each known "type" appends its rows to items,
     * and an object of any other type adds nothing.
     */
    private fun renderHomeData(json: CSON) {
        // The list view is looked up once, on the first response.
        if (recyclerView == null) recyclerView = rootView!!.findViewById(R.id.main_index_fragment_rv)
        val array = json.get("list", JSONArray::class.java)

        // Cleared so each response replaces the earlier rows instead of adding to them.
        items.clear()

        JsonArrayHelper.forEachObject(array) {
            when (it.getString("type")) {
                "now" -> { // 立即用餐
                    // True when the "now" section has no meals. The seasoning row's top margin
                    // depends on it.
                    nowListEmpty = it.getJSONArray("nowList").size == 0

                    val pageTitle = MainRvItemData().apply {
                        viewType = 1 //推薦說明
                        // Uses the first meal's mealTypeName as the header text. It stays null
                        // when nowList is empty.
                        bannerText = it.getJSONArray("nowList")?.takeIf { list -> list.isNotEmpty() }?.getJSONObject(0)?.getString("mealTypeName") //把數據中這個放到標題
                        // Takes the text after the first space in "time". For example, "<date>
                        // 11:30" gives 11:30 for the dining_time format. A value with no space
                        // throws here.
                        bannerTipText = String.format(getString(R.string.dining_time), it.getString("time").split(" ", limit = 2)[1])
                    }
                    items.add(pageTitle)

                    // One type 2 row per meal. mealNums later chooses the sold-out badge, and
                    // businessId, taken from mealId, becomes the buy screen's setId.
                    JsonArrayHelper.forEachObject(it.getJSONArray("nowList")) { now ->
                        MainRvItemData().let {
                            it.viewType = 2 //立即用餐
                            it.title = now.getString("mealName")
                            it.sellPrice = now.getString("sellPrice")
                            it.img = now.getString("mealImg")
                            it.mealNums = now.getInteger("mealNums")
                            it.businessId = now.getInteger("mealId").toString()
                            items.add(it)
                        }

                    }

                    // Every section except "service" ends with a type 9 footer row.
                    addFooterItem()
                }
                "last" -> { // 下一餐用餐
                    // Header for the upcoming meal, using the type 10 layout.
                    val pageTitle = MainRvItemData().apply { //预排
                        viewType = 10 //預排用餐
                        bannerText = getString(R.string.coming_soon)

                        // Date is the part before the first space and time the part after. Both
                        // calls need "time" to contain a space.
                        val date = it.getString("time").split(" ", limit = 2)[0]
                        val time = it.getString("time").split(" ", limit = 2)[1]
                        // Tomorrow is checked before today. Any other day shows the date, a space
                        // and the time.
                        val tipText = when {
                            dateFormat.parse(date).isDayAfter(Date()) -> {
                                "明天" + " " + time
                            }
                            dateFormat.parse(date).isSameDay(Date()) -> {
                                "今天" + " " + time
                            }
                            else -> date + " " + time
                        }
                        bannerTipText = String.format(getString(R.string.dining_time), tipText)
                    }
                    items.add(pageTitle) //預排用餐

                    // One type 3 row per upcoming meal. Its detailUrl is opened in the web view
                    // when the row is tapped.
                    JsonArrayHelper.forEachObject(it.getJSONArray("lastList")) { last ->
                        MainRvItemData().let {
                            it.viewType = 3 //預排套餐
                            it.title = last.getString("mealName")
                            it.img = last.getString("mealImg")
                            it.businessId = last.getInteger("mealId").toString()
                            it.detailUrl = last.getString("detailUrl")
                            it.sellPrice = last.getString("sellPrice")
                            items.add(it)
                        }
                    }

                    // A type 6 link row to the supplies screen, added after the upcoming meals and
                    // before the footer.
                    val moreText = MainRvItemData().apply {
                        viewType = 6 //查看更多補充包
                        bannerText = getString(R.string.more_supplies)
                    }
                    items.add(moreText)
                    addFooterItem()
                }
                "seasoning" -> { // 原料調味料
                    // A single type 4 row with a fixed title and the section's own image.
                    val seasoning = MainRvItemData().apply {
                        viewType = 4 //原料調味料
                        title = getString(R.string.raw_materials_used)
                        img = it.getString("img")
                    }
                    items.add(seasoning)
                    addFooterItem()
                }
                "service" -> { // 服務
                    // Children are gathered apart from items so they can be sorted by "sort"
                    // before being appended. Their order on screen comes from "sort", not from the
                    // order the server sends.
                    val childList = java.util.ArrayList<MainRvItemData>()
                    JsonArrayHelper.forEachObject(it.getJSONArray("childList")) { child ->
                        val cson = CSON(child)
                        // A missing type becomes "", which matches no branch, so that child is
                        // dropped along with any unknown type.
                        val type = cson.get("type", String::class.java) ?: ""
                        when (type) {
                            "canteen" -> { //餐厅
                                childList.add(
                                        MainRvItemData().apply {
                                            viewType = 5 //背景圖
                                            title = child.getString("canteenName")
                                            img = child.getString("canteenImg")
                                            detailUrl = child.getString("detailUrl")
                                            businessId = child.getInteger("canteenId").toString()
                                            this.sort = cson.getInt("sort")
                                        }
                                )
                            }
                            "kitchen" -> { // 厨房
                                childList.add(
                                        MainRvItemData().apply {
                                            viewType = 5 //背景圖
                                            title = child.getString("kitchenName")
                                            img = child.getString("kitchenImg")
                                            detailUrl = child.getString("detailUrl")
                                            businessId = child.getInteger("kitchenId").toString()
                                            this.sort = cson.getInt("sort")
                                        }
                                )
                            }
                            "about" -> { // 关于我们
                                childList.add(
                                        MainRvItemData().apply {
                                            viewType = 7 //關於我們
                                            // Keeps the raw employee array. The type 7 binding
                                            // turns each entry into its own view.
                                            aboutUs = cson.get("aboutList", JSONArray::class.java)
                                            this.sort = cson.getInt("sort")
                                        }
                                )
                            }
                            "other" -> {
                                // Gets no detailUrl, so its type 5 row is bound without a click
                                // handler.
                                childList.add(
                                        MainRvItemData().apply {
                                            viewType = 5
                                            title = child.getString("name")
                                            img = child.getString("imagePath")
                                            this.sort = cson.getInt("sort")
                                        }
                                )
                            }
                        }
                    }
                    // sortBy is stable, so children with equal sort values keep the order they
                    // were received in.
                    childList.sortBy { data -> data.sort }
                    // No footer row follows the service section.
                    items.addAll(childList)
                }
            }
        }

        // The layout manager and adapter are created on the first response only. Later responses
        // only send a full data-changed notice for the rebuilt list.
        if (recyclerView?.layoutManager == null) recyclerView?.layoutManager = (LinearLayoutManager(activity))
        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = MainIndexAdapter()
        } else {
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The type 9 row carries no data of its own and marks the end of a section.
     */
    private fun addFooterItem() {
        val bottom = MainRvItemData().apply {
            viewType = 9 //固定
        }
        items.add(bottom)
    }

    private fun showSoldOutDialog() {
        // The dialog is shown only while the fragment has an activity, and it can be closed only
        // with its button.
        activity?.run {
            MaterialDialog(this)
                    .title(R.string.prompt)
                    .cancelable(false)
                    .message(text = "此套餐已经售罄")
                    .positiveButton(R.string.I_know)
                    .show()
        }
    }

    /**
     * The click reads setId from the view's tag when the click happens, not when this method is
     * called. onBindViewHolder sets that tag on every bind, so a recycled view buys the meal it
     * currently shows. The canteenId is also read again at click time.
     */
    private fun bindBuyClick(view: View) {
        view.setOnClickListener {
            val intent = Intent(activity, BuyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("setId", view.getTag(R.id.view_content_id) as String)
            bundle.putString("canteenId", MainPageStorefront().getFromSp(activity).id.toString())
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Row types come straight from each item's viewType. Every row's binding is created with
     * DataBindingUtil in onCreateViewHolder, which lets onBindViewHolder get it back with
     * getBinding on the item view.
     */
    inner class MainIndexAdapter : RecyclerView.Adapter<MainIndexViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        /**
         * Maps each viewType to its layout. Any value not handled here, 10 included, inflates the
         * type 10 layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainIndexViewHolder {
            return when (viewType) {
                1 -> {//推薦說明
                    val binding = DataBindingUtil.inflate<MainItemType1Binding>(LayoutInflater.from(activity), R.layout.main_tv_item_type1, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                2 -> {//立即用餐
                    val binding = DataBindingUtil.inflate<MainItemType2Binding>(LayoutInflater.from(activity), R.layout.main_tv_item_type2, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                3 -> {//預排套餐
                    val binding = DataBindingUtil.inflate<AbstractMainRvItemBinding>(LayoutInflater.from(activity), R.layout.main_tv_item_type3, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                4 -> {//原料調味料
                    val binding = DataBindingUtil.inflate<AbstractTitleBinding>(LayoutInflater.from(activity), R.layout.main_tv_item_type4, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                5 -> {//背景圖
                    val binding = DataBindingUtil.inflate<AbstractTitleItemBinding>(LayoutInflater.from(activity), R.layout.main_tv_item_type5, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                6 -> {//查看更多補充包
                    val binding = DataBindingUtil.inflate<AbstractMoreBinding>(LayoutInflater.from(activity), R.layout.main_tv_item_type6, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                7 -> {//關於我們
                    val binding = DataBindingUtil.inflate<AbstractScrollContainerBinding>(LayoutInflater.from(activity), R.layout.main_tv_item_type7, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                8 -> {//說明文字
                    val binding = DataBindingUtil.inflate<AbstractForuTextBinding>(LayoutInflater.from(activity), R.layout.main_tv_item_type8, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                9 -> {//固定
                    val binding = DataBindingUtil.inflate<AbstractItemBinding>(LayoutInflater.from(activity), R.layout.main_tv_item_type9, parent, false)
                    MainIndexViewHolder(binding.root)
                }
                else -> {//預排用餐
                    val binding = DataBindingUtil.inflate<MainItemType10Binding>(LayoutInflater.from(activity), R.layout.main_tv_item_type10, parent, false)
                    MainIndexViewHolder(binding.root)
                }
            }
        }

        /**
         * Binds each row by its type. Types 2, 4, 5 and 7 also change views or clicks by hand, so
         * each of these branches sets again whatever a recycled holder might still carry from
         * before.
         */
        override fun onBindViewHolder(holder: MainIndexViewHolder, position: Int) {
            val item = items[position]
            when (item.viewType) {
                1 ->
                {//推薦說明
                    val binding = DataBindingUtil.getBinding<MainItemType1Binding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()
                }
                2 -> {//立即用餐
                    val binding = DataBindingUtil.getBinding<MainItemType2Binding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()
                    // Read by bindBuyClick when the row is tapped.
                    holder.itemView.setTag(R.id.view_content_id, item.businessId)
                    // Three stock bands. 0 or less is sold out: grey badge, "售罄" text and the
                    // dialog on tap. 1 to 9 is almost sold out: orange badge and tap to buy. 10 or
                    // more has no badge and taps to buy. For example, mealNums 5 gives the orange
                    // badge with buying allowed.
                    when {
                        item.mealNums <= 0 -> { //已售罄
                            holder.itemView.run {
                                findViewById<ImageView>(R.id.soldout_pic).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.soldout_text).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.soldout_text).text = "售罄"
                                // Tint is only set from API 21 up. Older devices show the badge
                                // image untinted.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    findViewById<ImageView>(R.id.soldout_pic).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray))
                                }
                                // The sold-out and almost-sold-out branches each set margins,
                                // tint, text and text size in full, so a recycled row takes on
                                // only the look of its current band.
                                val params = (findViewById<TextView>(R.id.soldout_text).layoutParams as ViewGroup.MarginLayoutParams)
                                params.topMargin = DensityUtil.dip2px(activity, 8F)
                                params.leftMargin = 0
                                findViewById<TextView>(R.id.soldout_text).layoutParams = params
                                findViewById<TextView>(R.id.soldout_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F); //设置字体大小
                                // A sold-out row's click shows the dialog instead of the buy
                                // screen.
                                setOnClickListener {
                                    showSoldOutDialog()
                                }
                            }
                        }
                        item.mealNums in 1..9 -> { //即将售罄
                            holder.itemView.run {
                                findViewById<ImageView>(R.id.soldout_pic).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.soldout_text).visibility = View.VISIBLE
                                val params = (findViewById<TextView>(R.id.soldout_text).layoutParams as ViewGroup.MarginLayoutParams)
                                params.topMargin = DensityUtil.dip2px(activity, 5F)
                                params.leftMargin = DensityUtil.dip2px(activity, 5F)
                                findViewById<TextView>(R.id.soldout_text).layoutParams = params

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    findViewById<ImageView>(R.id.soldout_pic).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.orange))
                                }
                                findViewById<TextView>(R.id.soldout_text).text = "即将\n售罄"
                                findViewById<TextView>(R.id.soldout_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F); //设置字体大小

                                // Replaces any sold-out dialog click that a recycled row may still
                                // have.
                                bindBuyClick(this)
                            }
                        }
                        else -> {
                            holder.itemView.run {
                                // Rows with plenty of stock hide both badge views, which a
                                // recycled row may have had visible.
                                findViewById<ImageView>(R.id.soldout_pic).visibility = View.GONE
                                findViewById<TextView>(R.id.soldout_text).visibility = View.GONE
                                bindBuyClick(this)
                            }
                        }
                    }
                }
                3 -> { //預排套餐
                    val binding = DataBindingUtil.getBinding<AbstractMainRvItemBinding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()
                    // Opens the meal's detailUrl in the web view, titled with the meal name.
                    holder.itemView.setOnClickListener {
                        val intent = Intent(activity, JFWebViewActivity::class.java)
                        intent.putExtra("WEBVIEW_DISPLAY_TITLE", item.title)
                        intent.putExtra("WEBVIEW_DISPLAY_URL", item.detailUrl)
                        startActivity(intent)
                    }
                }
                4 -> {//原料調味料
                    val binding = DataBindingUtil.getBinding<AbstractTitleBinding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()

                    (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).run {
                        // Read at bind time, so the margin follows the flag from the most recent
                        // parse: 20dp when there were no "now" meals, 0 otherwise.
                        topMargin = if (nowListEmpty) {
                            DensityUtil.dip2px(context, 20F)
                        } else {
                            0
                        }
                        holder.itemView.layoutParams = this
                    }

                    // Opens the raw materials and seasoning screen.
                    holder.itemView.setOnClickListener {
                        startActivity(Intent(activity, RawAndSeasoningActivity::class.java))
                    }
                }
                5 -> {
                    val binding = DataBindingUtil.getBinding<AbstractTitleItemBinding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()
                    // Items without a detailUrl get no click handler, nor keep a recycled one.
                    if (item.detailUrl.isNullOrBlank()) {
                        holder.itemView.setOnClickListener(null)
                        // Returns from onBindViewHolder, so the click set below is skipped.
                        return
                    }
                    // Canteen and kitchen rows, which have a detailUrl, open it in the web view.
                    holder.itemView.setOnClickListener {
                        val intent = Intent(activity, JFWebViewActivity::class.java)
                        intent.putExtra("WEBVIEW_DISPLAY_TITLE", item.title)
                        intent.putExtra("WEBVIEW_DISPLAY_URL", item.detailUrl)
                        startActivity(intent)
                    }
                }
                6 -> { //查看更多補充包
                    val binding = DataBindingUtil.getBinding<AbstractMoreBinding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()

                    // Opens the more-supplies screen.
                    holder.itemView.setOnClickListener {
                        startActivity(Intent(activity, MoreSupplyActivity::class.java))
                    }
                }
                7 -> { //關於我們
                    // Rebuilds only when the container's child count differs from the number of
                    // employees. A holder that already has the same count is left as it is, even
                    // if the employees changed. A null aboutUs throws here.
                    val reRender = holder.itemView.findViewById<LinearLayout>(R.id.main_rv_item_7_container).childCount != item.aboutUs!!.size

                    val container = holder.itemView.findViewById<LinearLayout>(R.id.main_rv_item_7_container)
                    if (reRender) {
                        container.removeAllViews()
                    } else {
                        return
                    }

                    // Each employee becomes its own view, filled from the EmployeeModel parsed
                    // from its JSON object. Tapping the view opens the detail screen with that
                    // model as the "employee_data" extra.
                    JsonArrayHelper.forEachIndexed(item.aboutUs!!) { obj, i ->
                        val view = AboutUsEmployeeView(activity)
                        val model = JSON.toJavaObject(obj, EmployeeModel::class.java)

                        // Lets the employee view take on its parent's pressed and focused state.
                        view.isDuplicateParentStateEnabled = true
                        ImageLoader.load(activity?.applicationContext, model.employeeImg, view.findViewById(R.id.main_rv_item_7_item_iv))
                        view.findViewById<JFBoldTextView>(R.id.main_rv_item_7_item_tv1).text = model.employeeName
                        view.findViewById<JFBoldTextView>(R.id.main_rv_item_7_item_tv2).text = model.employeeTypeName

                        view.setOnClickListener { startActivity(Intent(activity, EmployeeDetailActivity::class.java).putExtra("employee_data", model)) }
                        container.addView(view)

                        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            // The outer edges get 20dp and the gaps between views get 8dp. For
                            // three employees the start and end margins are 20/0, 8/0 and 8/20.
                            // With a single employee, index 0 matches the first branch, giving 20
                            // and 0.
                            when (i) {
                                0 -> {
                                    marginStart = DensityUtil.dip2px(activity, 20F)
                                    marginEnd = DensityUtil.dip2px(activity, 0F)
                                }
                                item.aboutUs!!.size - 1 -> {
                                    marginStart = DensityUtil.dip2px(activity, 8F)
                                    marginEnd = DensityUtil.dip2px(activity, 20F)
                                }
                                else -> {
                                    marginStart = DensityUtil.dip2px(activity, 8F)
                                    marginEnd = DensityUtil.dip2px(activity, 0F)
                                }
                            }

                            // The changed params are assigned back to the view.
                            view.layoutParams = this
                        }
                    }
                }
                8 -> { //說明文字
                    val binding = DataBindingUtil.getBinding<AbstractForuTextBinding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()
                }
                9 -> { //固定
                    val binding = DataBindingUtil.getBinding<AbstractItemBinding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()
                }
                10 -> {//預排用餐
                    val binding = DataBindingUtil.getBinding<MainItemType10Binding>(holder.itemView)!!
                    binding.item = item
                    binding.executePendingBindings()
                }
            }
        }

        override fun getItemCount(): Int {
            // Matches the size of the shared items list, which renderHomeData refills before it
            // notifies the adapter.
            return items.size
        }
    }


    /**
     * Holds no fields. Row content is reached through the data binding attached to its item view.
     */
    inner class MainIndexViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

    }

    /**
     * The call that RequestManager runs: it turns the signed parameter map into the getFirstPage
     * response stream.
     */
    private object HomeDataFetcher : Function1<HashMap<String, String>, Observable<ResponseBody>> {
        override fun invoke(params: HashMap<String, String>): Observable<ResponseBody> {
            return ApiManager.getInstance()!!.getFirstPage(
                    params
            )
        }
    }

    /**
     * Open so a subclass can supply another layout. onCreateView inflates it as
     * MainIndexFragmentBinding and looks up main_swipe and main_index_fragment_rv inside it.
     */
    open fun getLayoutResId(): Int {
        return R.layout.fragment_main_index
    }

}
