/*
 * Shows a list of canteens for the user to pick from. It fetches canteens from the server using
 * the stored coordinates, puts the currently saved canteen as a fixed first row, and fills in
 * missing street addresses by reverse geocoding on a background thread. On a tap, it saves the
 * chosen canteen to preferences and app settings. mList is the state the adapter reads, and every
 * change to it made here on the main thread is followed by notifyDataSetChanged; selectedCanteenId
 * tracks which row below the first carries the selection mark.
 */
package bradalio.com.familysyokudou.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_canteen_list.*
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.databinding.CanteenLocItemBinding
import bradalio.com.familysyokudou.local_data.AppSettings
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.models.CanteenLocItemData
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.DensityUtil
import bradalio.com.familysyokudou.utils.Logger
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.request.JsonArrayHelper
import bradalio.com.familysyokudou.utils.request.RequestManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import xyz.bradalio.ququjiafan.R

class CanteenListActivity : BasePmActivity() {
    private var geocoderSearch: GeocodeSearch? = null
    private var fetchIndex = 0
    private val mList = ArrayList<CanteenLocItemData>()
    /**
     * Id of the canteen marked as selected; it is -1 until the first successful load sets it from
     * the saved storefront.
     */
    private var selectedCanteenId = -1

    override val layoutId: Int get() = R.layout.activity_canteen_list


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar_title.text = getString(R.string.choose_canteen)
        geocoderSearch = GeocodeSearch(this)
        canteen_recycler.layoutManager = LinearLayoutManager(this)
        canteen_recycler.adapter = CanteenListAdapter()
        loadCanteens()
    }

    private fun loadCanteens(){
        val settings = AppSettings.getInstance()
        settings.load(this)

        // Sends origins as longitude first, then latitude, comma separated, for example
        // 120.1,30.2; the success handler rebuilds mList from scratch each time.
        RequestManager.getInstance().request(
                { ApiManager.getInstance()!!.getCanteenList(it) },
                 ParamsBuilder()
                        .addParam("origins", "${settings.longitude},${settings.latitude}")
                        .addParam("cityName", AppSettings.getInstance().load(this).canteenName)
                         .sign(),
                requestHandle,
                { e, h, _ ->
                    hideLoading()
                    // On failure, the retry action runs the whole load again, and the list keeps
                    // whatever mList held before.
                    RequestManager.getInstance().handleError(e, h, { loadCanteens() }, {})
                },
                {
                    hideLoading()
                    val array = (it.data as CSON).get("list", JSONArray::class.java)
                    mList.clear()

                    val mainPageStorefront = MainPageStorefront()
                    mainPageStorefront.getFromSp(this@CanteenListActivity)
                    // Row 0 always mirrors the saved storefront and is marked selected, which
                    // needs a storefront already saved, since its id is unwrapped with !!.
                    mList.add(CanteenLocItemData().also {
                        it.canteenId = mainPageStorefront.id!!
                        it.canteenLng = mainPageStorefront.lon
                        it.canteenLat = mainPageStorefront.lat
                        it.canteenName = mainPageStorefront.name
                        it.distance = mainPageStorefront.distance
                        it.isSelected = true
                    })
                    selectedCanteenId = mainPageStorefront.id!!

                    JsonArrayHelper.forEachObject(array) {
                        val item = JSON.toJavaObject(it, CanteenLocItemData::class.java)
                        // The saved canteen can also come back in the server list, and its entry
                        // there is marked as well, so the header and that entry both show as
                        // selected.
                        if(item.canteenId == selectedCanteenId) item.isSelected = true
                        mList.add(item)

                    }
                    // The worker thread writes addresses into the rows in place, separately from
                    // this refresh of the list.
                    fetchAddresses()
                    canteen_recycler.adapter?.notifyDataSetChanged()

                })
    }

    // reverse-geocodes the missing addresses off the main thread
    private fun fetchAddresses(){
        fetchIndex = 0
        // The emitter never calls onNext or onComplete, so the observer callbacks stay empty and
        // the loop runs only for its writes into mList.
        Observable.create<Any> {
            for (i in 0..(mList.size - 1)) {
                fetchAddress(i)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:Observer<Any>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }
    private fun fetchAddress(position: Int){
        if(TextUtils.isEmpty(mList[position].detail_loc)){
            val point = LatLonPoint(mList[position].canteenLat!!.toDouble(), mList[position].canteenLng!!.toDouble())
            // Asks for the address within a radius of 20 around the point, using AMap coordinates.
            val query = RegeocodeQuery(point, 20f, GeocodeSearch.AMAP)
            val regeo = geocoderSearch!!.getFromLocation(query)
            Logger.log("@@@@@" + regeo.getFormatAddress())
            mList[position].detail_loc = regeo.formatAddress
        }
    }

    private fun selectCanteen(position: Int){
        // Row 0 is the current canteen itself, so tapping it changes nothing.
        if(position == 0) return
        val storefront = MainPageStorefront()

        val shop = mList[position]
        // Persisting first lets storefront.id hold the new canteen id, which is read later as the new
        // selectedCanteenId.
        storefront.saveToSp(this, shop.canteenId, shop.canteenLng, shop.canteenLat, shop.distance, shop.canteenName)
        //同步给LocalInfo
        AppSettings.getInstance().also{
            // The next loadCanteens call sends these coordinates as its origins.
            it.latitude = shop.canteenLat!!.toDouble()
            it.longitude = shop.canteenLng!!.toDouble()
            it.setAccessKey(shop.canteenName)
            it.save(this)
        }

        // Row 0 is overwritten in place with the picked canteen; its isSelected stays true from
        // the load.
        mList[0].also {
            it.canteenId = shop.canteenId
            it.canteenLat = shop.canteenLat
            it.canteenLng = shop.canteenLng
            it.canteenName = shop.canteenName
            it.distance = shop.distance
            it.detail_loc = shop.detail_loc
        }
        // Clears the mark on the previously selected entry among rows 1 and up before
        // selectedCanteenId moves on. Example: with rows [header 5, 5, 7], tapping row 2 gives
        // header id 7, unmarks row 1, sets selectedCanteenId to 7 and marks row 2.
        for(i in 1..(mList.size -1)){
            if(mList[i].canteenId == selectedCanteenId) mList[i].isSelected = false
        }

        selectedCanteenId = storefront.id
        mList[position].isSelected = true


        ////////去掉全园协议check缓存
        PreferenceUtils.getInstance().markCanteenChanged()

        canteen_recycler.adapter?.notifyDataSetChanged()
    }


    /**
     * Row 0 is styled as the current canteen, and row 1 carries the heading shown above the other
     * canteens.
     */
    inner class CanteenListAdapter:RecyclerView.Adapter<CanteenViewHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanteenViewHolder {
            // Inflating through DataBindingUtil attaches the binding to the root view, which
            // onBindViewHolder later fetches with getBinding.
            val v = DataBindingUtil.inflate<CanteenLocItemBinding>(LayoutInflater.from(this@CanteenListActivity), R.layout.canteen_list_item, parent, false).root
            return CanteenViewHolder(v)
        }

        override fun getItemCount(): Int = mList.size

        override fun onBindViewHolder(holder: CanteenViewHolder, position: Int) {
            val data = mList[position]
            val binding = DataBindingUtil.getBinding<CanteenLocItemBinding>(holder.itemView)!!
            binding.setItem(data)
            binding.executePendingBindings()
            val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            when(position){
                0 -> {
                    lp.topMargin = DensityUtil.dip2px(this@CanteenListActivity, 6f)
                    holder.itemView.findViewById<TextView>(R.id.other_canteen).also {
                        it.visibility = View.GONE
                    }
                    // View.foreground is only available from API 23, so on older devices the row
                    // keeps its foreground.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        holder.itemView.findViewById<RelativeLayout>(R.id.rl_canteen).also {
                            it.foreground = null
                        }
                    }
                 }
                // Row 1 is the first of the other canteens, so it shows the other_canteen label.
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.other_canteen).also {
                        it.visibility = View.VISIBLE
                    }
                }
                else -> {
                    lp.topMargin = DensityUtil.dip2px(this@CanteenListActivity, 6f)
                    holder.itemView.findViewById<TextView>(R.id.other_canteen).also {
                        it.visibility = View.GONE
                    }
                }


            }
            // Setting the params again makes the view request a new layout with the changed
            // margin.
            holder.itemView.layoutParams = lp

            // Opens the map screen for this row with its name, address and coordinates; the
            // address may still be empty if geocoding has not reached this row.
            holder.itemView.findViewById<TextView>(R.id.canteen_detail).setOnClickListener {
                val i = Intent(this@CanteenListActivity, OnlyShowLocationMap::class.java)
                i.putExtra("_title", data.canteenName)
                i.putExtra("_snippet", data.detail_loc)
                i.putExtra("_latitude", data.canteenLat)
                i.putExtra("_longitude", data.canteenLng)
                startActivity(i)
            }

            holder.itemView.findViewById<RelativeLayout>(R.id.rl_canteen).also {
            // The position is captured at bind time; notifyDataSetChanged after a list change here
            // rebinds all rows and refreshes it.
            it.setOnClickListener{
                selectCanteen(position)
            }
        }
        }

    }

    inner class CanteenViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

    }
}
