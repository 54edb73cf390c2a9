/*
 * Checks six runtime permissions about 500 ms after the screen opens and asks only for the ones
 * not yet held. It reports back to the caller through result codes: 0 when nothing had to be asked
 * or every requested permission was granted, and 1 when any was denied. A delayed handler message
 * 1 starts requestMissingPermissions. The system's answer comes back to onRequestPermissionsResult
 * under request code 1, which sets the result and finishes.
 */
package bradalio.com.familysyokudou.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import xyz.bradalio.ququjiafan.R

class PermissionAskActivity : BasePmActivity() {

    override val layoutId: Int = R.layout.activity_permission_ask

    /**
     * Starts true through the init block and is only ever cleared, when a requested permission
     * comes back denied.
     */
    private var granted: Boolean = false

    init {
        granted = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // The handler property is initialised during construction, so it already exists here even
        // though it is declared lower in the class.
        handler.sendEmptyMessageDelayed(1,500)
    }

    fun requestMissingPermissions() {
            // Below Marshmallow there are no runtime permission prompts, so the page returns 0
            // right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val targetSdkVersion = applicationInfo.targetSdkVersion
                // Apps that target an SDK below Marshmallow are also not prompted, and return 0
                // the same way.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    // Only permissions not yet held are collected. For example, if only CAMERA and
                    // READ_PHONE_STATE are missing, a two-item array is requested.
                    val requiredPermissions = ArrayList<String>()
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        requiredPermissions.add(Manifest.permission.CAMERA)
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                        requiredPermissions.add(Manifest.permission.READ_PHONE_STATE)
                    if (requiredPermissions.size > 0) {
                        // Request code 1 is the only code onRequestPermissionsResult acts on.
                        requestPermissions(requiredPermissions.toTypedArray(), 1)
                    } else {
                        setResult(0)
                        finish()
                    }
                } else {
                    setResult(0)
                    finish()
                }
            } else {
                setResult(0)
                finish()
            }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1) {
            // A single denial sets the result to 1. An empty grantResults array, as when the
            // request is interrupted, leaves granted true and gives result 0.
            for (i in grantResults)
                if (i != PackageManager.PERMISSION_GRANTED)
                    granted = false
            // Result code 0 when every permission was granted, 1 otherwise
            if (granted) {
                setResult(0)
            } else {
                setResult(1)
            }
            finish()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread.
     */
    private val handler = object : Handler() {

        override fun handleMessage(message: Message?) {
            // Only message 1 is handled; the !! assumes a non-null message.
            if (message!!.what == 1) {
                requestMissingPermissions()
            }
            super.handleMessage(message)
        }
    }
}
