package bradalio.com.familysyokudou.activity

import android.os.Bundle
import android.widget.TextView
import bradalio.com.familysyokudou.activity.base.BasePmActivity
import xyz.bradalio.ququjiafan.R

/**
 * 关于我们：应用名称与版本
 */
class JFAboutUsActivity : BasePmActivity() {

    override val layoutId: Int
        get() = R.layout.activity_about_us

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.toolbar_title).setText(R.string.about_us)
        // Shows the versionName from this app's own package info. Flags 0 asks for no extra data.
        findViewById<TextView>(R.id.about_version).text = packageManager.getPackageInfo(packageName, 0).versionName
    }
}
