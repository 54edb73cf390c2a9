package bradalio.com.familysyokudou

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The start (not part of the test run; README "The start"): does the host's part — the stand-in
 * server, the app's host setting, the user's granted permissions and the phone's location — then
 * launches the manifest's launcher activity and prints what each screen that opens shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Phone::class], qualifiers = "w400dp-h2000dp")
class Start {
    @Test
    fun start() {
        TestServer.use()
        Phone.grantAll()
        Phone.locate()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30)); Thread.sleep(30) }
            println("== ${type.simpleName}")
            print(activity.window.decorView)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("== dialog"); print(it.window!!.decorView) }
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun print(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
