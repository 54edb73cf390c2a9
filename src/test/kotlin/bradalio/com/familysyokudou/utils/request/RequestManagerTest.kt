/*
 * Sends two logins through RequestManager.request against the test server. The callbacks arrive
 * asynchronously, so results go into local vars that are awaited. A wrong password must reach the
 * error callback with a non-empty server message and never success. The right password must reach
 * success with CSON data holding customerId 10001.
 */
package bradalio.com.familysyokudou.utils.request

import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestManagerTest {

    @Test
    fun nonZeroMsgCodeReachesErrorWithServerMessageAndZeroReachesSuccess() {
        TestServer.use()
        var error: String? = null
        var success: CSON? = null
        RequestManager.getInstance().request({ ApiManager.getInstance()!!.login(it) },
            ParamsBuilder().addParam("phone", "13800138000").addParam("password", "wrong-one").sign(),
            null, { _, _, msg -> error = msg }) { success = it.data as CSON }
        TestServer.await { error != null || success != null }
        assertNull(success)
        assertTrue(error!!.isNotEmpty())

        // error keeps its value from the first call, so this wait checks only for success.
        RequestManager.getInstance().request({ ApiManager.getInstance()!!.login(it) },
            ParamsBuilder().addParam("phone", "13800138000").addParam("password", "123456").sign(),
            null, { _, _, msg -> error = msg }) { success = it.data as CSON }
        TestServer.await { success != null }
        assertEquals(10001, success!!.getInt("customerId"))
    }
}
