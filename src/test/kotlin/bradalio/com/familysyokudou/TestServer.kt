package bradalio.com.familysyokudou

import android.os.Looper
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.api.AppConfig
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The stand-in server, started once per sandbox; the app's host setting points at it. */
object TestServer {
    val server: StandInServer by lazy { StandInServer().apply { start() } }

    fun use(): StandInServer {
        PreferenceUtils.getInstance().setApiRequestHost(server.baseUrl())
        AppConfig.baseUrl = server.baseUrl()
        return server
    }

    /** Runs the main looper until the condition holds, while requests answer on other threads. */
    fun await(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
