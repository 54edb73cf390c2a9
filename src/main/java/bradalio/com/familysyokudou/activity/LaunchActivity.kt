/*
 * Runs the launch flow: it enqueues DownLoadService work, asks for location, phone-state and
 * storage permissions, then tries one location fix before opening MainActivity. Both permission
 * callbacks lead into checkPermissionsAndLocate. That method goes straight to MainActivity when
 * location permission or the network is missing, and otherwise creates the AMap client with the
 * listener. The listener acts only on its first callback: it saves the fix into AppSettings on
 * success, then stops locating, opens MainActivity and finishes. onDestroy releases the client.
 */
package bradalio.com.familysyokudou.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.toast.util.ToastUtil

import pub.devrel.easypermissions.EasyPermissions

import bradalio.com.familysyokudou.local_data.AppSettings
import bradalio.com.familysyokudou.service.DownLoadService
import bradalio.com.familysyokudou.utils.NetworkUtils

import xyz.bradalio.ququjiafan.R

class LaunchActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Created only in checkPermissionsAndLocate, so this stays null until a fix is requested, and
     * the safe calls in stop and release do nothing without a client.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Set by the first location callback, so any later callback is ignored and MainActivity is
     * started only once.
     */
    private var locationDone = false
    private val locationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (!this@LaunchActivity.locationDone) {
                this@LaunchActivity.locationDone = true
                try {
                    // An error code of 0 marks a successful fix. A null location throws here, and
                    // the catch still lets the flow move on to MainActivity.
                    if (location!!.errorCode == 0) {
                        // Each AMap field goes to the AppSettings setter as named, the login state
                        // is set to 1, and save persists them with the application context.
                        val appSettings = AppSettings.getInstance()
                        appSettings.setAccessKey(location.address)
                        appSettings.setCanteenName(location.city)
                        appSettings.setPlatformName(location.province)
                        appSettings.setCanteenNo(location.cityCode)
                        appSettings.setPlatformNo(location.adCode)
                        appSettings.setLatitude(location.latitude)
                        appSettings.setLongitude(location.longitude)
                        appSettings.setLoginState(1)
                        appSettings.save(this@LaunchActivity.applicationContext)

                    } else {
                        ToastUtil.show("未获取到您当前所在位置，请确认您开启了位置信息")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached after success, failure or an exception alike, so the screen moves on
                // once a first callback arrives.
                stopLocating()
                val intent = Intent(this@LaunchActivity, getMainActivityClass())
                startActivity(intent)
                finish()
            }
        }
    }

    private fun createLocationOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.interval = 800
        option.isOnceLocationLatest = true
        return option
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        DownLoadService.enqueue(this, Intent())
        val pers = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Below API 23 permissions are granted at install, so the flow goes straight to locating.
        // Otherwise all five permissions must be held, or a request with code 1 is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkPermissionsAndLocate()
        } else {
            if (EasyPermissions.hasPermissions(this, *pers))
                checkPermissionsAndLocate()
            else
                EasyPermissions.requestPermissions(this, "权限申请", 1, *pers)

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        checkPermissionsAndLocate()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        checkPermissionsAndLocate()
    }

    private fun checkPermissionsAndLocate() {
        // mixed answers call both callbacks: the second call finds the screen already left
        if (isFinishing) return
        // Only the two location permissions gate locating; refusing phone-state or storage does
        // not stop it.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ToastUtil.show("请开启位置授权以获取最近餐厅信息")
            startActivity(Intent(this, mainActivityClass))
            finish()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show("无网络连接，请开启网络后重启应用")
            startActivity(Intent(this, mainActivityClass))
            finish()
            return
        }
        locationClient = AMapLocationClient(applicationContext)
        locationOption = createLocationOption()

        locationClient?.setLocationOption(locationOption)
        locationClient?.setLocationListener(locationListener)
        startLocating()
    }

    private fun startLocating() {
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    private fun stopLocating() {
        locationClient?.stopLocation()
    }

    override fun onDestroy() {
        releaseLocationClient()
        super.onDestroy()
    }

    /**
     * The client is destroyed and both fields are nulled, so any later safe call on them has no
     * effect.
     */
    private fun releaseLocationClient() {
        locationClient?.onDestroy()
        locationClient = null
        locationOption = null
    }
    companion object {
        fun getMainActivityClass(): Class<*>{
            return mainActivityClass
        }
        private val mainActivityClass: Class<*> = MainActivity::class.java
    }

}
