/*
 * Shows one fixed place on an AMap 2D map and offers a hand-off to an external navigation app.
 * Coordinates, title and snippet arrive as string extras in onCreate. initMap parses them to
 * doubles to center the camera and drop a marker, and the options menu reuses them to build a
 * deep-link URI for the chosen map app. The MapView's lifecycle is forwarded from onCreate,
 * onResume, onPause and onDestroy, which the AMap view needs in order to run.
 */
package bradalio.com.familysyokudou.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.common.toast.ToastUtil
import bradalio.com.familysyokudou.R.id as ViewIds
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import bradalio.com.familysyokudou.utils.CoordinateConverter
import xyz.bradalio.ququjiafan.R

class OnlyShowLocationMap : BasePmActivity() {
    private lateinit var aMap: AMap


    private var longitude: String = ""
    private var latitude: String = ""
    private var snippet: String = ""
    private var title: String = ""

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.only_show_map_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        when (item?.itemId) {
            R.id.bmap_nav -> {
                // Only the Baidu link gets converted coordinates; the first and second elements of
                // the result fill the location query in latitude, longitude order.
                val ds = CoordinateConverter.convertToBaidu(latitude.toDouble(), longitude.toDouble())
                intent.data = Uri.parse("baidumap://map/geocoder?location=${ds[0]},${ds[1]}")
            }
            R.id.amap_nav -> {
                // The AMap and Tencent links pass the raw latitude and longitude as the
                // destination only, with the start coordinates left empty.
                intent.data = Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat=$latitude&dlon=${longitude}&dname=目的地&dev=0&t=2")
            }
            R.id.tmap_nav -> {
                intent.data =
                        Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=目的地&tocoord=$latitude,${longitude}&policy=0&referer=appName")
            }
        }
        // When no installed app handles the URI scheme, startActivity throws
        // ActivityNotFoundException; it is caught and shown as a toast instead of ending the
        // activity.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show("打开地图应用失败，未在手机中找到应用")
        }

        return super.onOptionsItemSelected(item)
    }

    override val layoutId get() = R.layout.activity_only_show_location_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state goes to the MapView before initMap uses its map.
        findViewById<MapView>(ViewIds.onlyMapView).onCreate(savedInstanceState)
        longitude = intent.getStringExtra("_longitude")
        latitude = intent.getStringExtra("_latitude")
        snippet = intent.getStringExtra("_snippet")
        title = intent.getStringExtra("_title")
        // The title extra is shown in the toolbar and also used as the marker title.
        findViewById<TextView>(ViewIds.toolbar_title)?.text = title
        // Must come after the extras are assigned, since initMap parses latitude and longitude.
        initMap()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(ViewIds.onlyMapView).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(ViewIds.onlyMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(ViewIds.onlyMapView).onPause()
    }

    private fun initMap() {
        aMap = findViewById<MapView>(ViewIds.onlyMapView).map
        aMap.isTrafficEnabled = true//显示实时路况图层，aMap是地图控制器对象。
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.interval(2000L) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(
                MyLocationStyle.LOCATION_TYPE_LOCATE//定位一次，且将视角移动到地图中心点。
        )
        myLocationStyle.showMyLocation(true)
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置定位蓝点精度圆形的边框颜色  的方法
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))//设置定位蓝点精度圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle)
        val uiSettings = aMap.uiSettings
        uiSettings.isMyLocationButtonEnabled = true// 设置默认定位按钮是否显示
        // The blue-dot style above is configured but location stays off, so only the target marker
        // is shown at start while the location button remains enabled.
        aMap.isMyLocationEnabled = false// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位。

        // Centers the camera on the target at zoom 17, e.g. latitude "39.9" and longitude "116.4"
        // become LatLng(39.9, 116.4).
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude.toDouble(), longitude.toDouble()), 17f))
        val position = LatLng(latitude.toDouble(), longitude.toDouble())

        // Default marker with hue 0f, not draggable, so the user cannot move the shown position.
        val option = MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(0f))
                .position(position)
                .snippet(snippet)
                .title(title)
                .draggable(false)
        aMap.addMarker(option)

        // 延迟显示屏幕内所有标记的信息窗口
        window.decorView.postDelayed({
            // The info window shows the title and snippet set above; mapScreenMarkers covers
            // markers in the visible area, which includes the one marker added here because the
            // camera is centered on it.
            aMap.mapScreenMarkers.forEach {
                it.showInfoWindow()
            }
        }, 750)
    }
}
