/*
 * Tests the font download job. runWork calls onHandleWork by reflection on a created
 * DownLoadService, as the phone's scheduler would. Afterwards the test checks the font file in the
 * app folder. Downloads are answered on port 80 of this machine, either by a local server or by a
 * raw socket that cuts the body short.
 */
package bradalio.com.familysyokudou.service

import android.content.Intent
import bradalio.com.familysyokudou.AppDirectories
import bradalio.com.familysyokudou.Phone
import bradalio.com.familysyokudou.TestServer
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DownLoadServiceTest {

    /** The work the launch enqueues, run as the phone's job scheduler would. */
    private fun runWork() = DownLoadService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        .apply { isAccessible = true }.invoke(Robolectric.buildService(DownLoadService::class.java).create().get(), Intent())

    @Test
    fun theFontComesToTheAppFolderOnlyWhenStorageIsAllowed() {
        TestServer.use()
        val downloads = StandInServer().apply { start(80) } // downloads.example on this machine (test hosts file)
        try {
            Phone.storage()
            // Deleted first so a file left by an earlier run cannot pass the test.
            val font = File(AppDirectories.path, "jfbold.otf").apply { delete() }
            runWork()
            // Half a second gives the run time to write a file; after Phone.storage() alone none
            // may appear.
            Thread.sleep(500)
            assertFalse(font.exists())
            Phone.grantAll()
            // After grantAll the same work must produce a non-empty file.
            runWork()
            TestServer.await { font.length() > 0 }
        } finally {
            downloads.stop()
        }
    }

    @Test
    fun aFontCutOffMidwayIsNotKept() {
        TestServer.use()
        Phone.grantAll()
        val font = File(AppDirectories.path, "jfbold.otf").apply { delete() }
        ServerSocket(80, 0, InetAddress.getLoopbackAddress()).use { downloads ->
            val served = thread {
                downloads.accept().use {
                    // Reads request lines until the blank line ending the headers. The reply
                    // claims 100000 bytes but sends only four before the socket closes.
                    it.getInputStream().bufferedReader().let { request -> while (request.readLine().isNotEmpty()) Unit }
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nOTTO".toByteArray())
                }
            }
            runWork()
            // Bounded so a download that never connects cannot hang the test.
            served.join(10_000)
            val end = System.nanoTime() + 1_000_000_000L
            // Waits a further second for any late write before checking that no partial file is
            // left.
            TestServer.await { System.nanoTime() > end }
        }
        assertFalse(font.exists())
    }
}
