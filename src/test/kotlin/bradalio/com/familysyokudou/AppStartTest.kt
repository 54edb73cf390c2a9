/*
 * Checks what application start leaves behind under Robolectric: the shared context, a
 * high-importance notification channel, the push device id in preferences, no logged-in member and
 * the API host.
 */
package bradalio.com.familysyokudou

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.api.AppConfig
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun mainProcessStartsChannelStoresMemberAndPush() {
        // Robolectric has already created and started the application here, so App.context must
        // point at that same instance.
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, App.context)

        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("1088")
        assertNotNull(channel)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        // The push service's device id must be non-empty and equal to the copy stored in
        // preferences.
        val deviceId = PushServiceFactory.getCloudPushService().deviceId
        assertFalse(deviceId.isNullOrEmpty())
        assertEquals(deviceId, PreferenceUtils.getInstance().getDeviceId())

        assertFalse(MemberManager.getInstance().isLoggedIn())
        // This test does not call TestServer.use(), so the base URL is the one set at start; it
        // must match the stored host and use HTTPS.
        assertEquals(PreferenceUtils.getInstance().getApiRequestHost(), AppConfig.baseUrl)
        assertTrue(AppConfig.baseUrl.startsWith("https://"))
    }
}
