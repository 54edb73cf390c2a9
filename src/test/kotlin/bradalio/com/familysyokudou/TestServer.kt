package bradalio.com.familysyokudou

import android.os.Looper
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.PreferenceUtils
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.api.AppConfig
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The stand-in server, started once per sandbox; the app's host setting points at it. */
object TestServer {
    /**
     * Lazy, so the first use starts the server and every later test reuses it.
     */
    val server: StandInServer by lazy { StandInServer().apply { start() } }

    fun use(): StandInServer {
        // Both the stored host preference and AppConfig.baseUrl are set, so code reading either
        // one reaches this server.
        PreferenceUtils.getInstance().setApiRequestHost(server.baseUrl())
        AppConfig.baseUrl = server.baseUrl()
        return server
    }

    /** Runs the main looper until the condition holds, while requests answer on other threads. */
    fun await(condition: () -> Boolean) {
        // 10 seconds in nanoseconds; past it the check fails with "timed out".
        val end = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            // The main looper is paused under Robolectric, so callbacks posted by answered
            // requests run only when it is idled; the 20 ms sleep gives the request threads time
            // to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One last idle runs the work posted alongside the change that met the condition, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val api get() = ApiManager.getInstance()!!

    /** Posts to the stand-in server as the app does, for the logged-in customer; expects msgCode 0. */
    fun post(fn: (HashMap<String, String>) -> Observable<ResponseBody>, vararg p: Pair<String, String>): JSONObject =
        JSON.parseObject(fn(hashMapOf("customerId" to "${MemberManager.getInstance().getMemberData()?.customerId}", *p)).blockingFirst().string())
            .also { check(it.getIntValue("msgCode") == 0) { it.toJSONString() } }

    /** A new customer registers with the SMS code and is logged in. */
    fun newCustomer() {
        // "135" plus the last 8 digits of nanoTime, zero-padded, so each run registers a fresh
        // number: nanoTime 123456789012 gives 13556789012.
        val phone = "135" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        post(api::sendSms, "phone" to phone)
        // The SMS must be sent first; lastSmsCode reads the code the server issued for that phone.
        val member = post(api::registerCustomer, "phone" to phone, "registcode" to use().lastSmsCode(phone), "password" to "123456")
        // Saving the registered member is what makes later posts carry its customerId.
        MemberManager.getInstance().saveMemberData(member.toJavaObject(MemberData::class.java))
    }

    /** A 50 yuan recharge, paid (a type-1 order); its serial id. */
    fun recharge(): String = post(api::getReCharge, "payChannelId" to "2", "rechargeId" to "3")
        .getString("serialId").also { post(api::rechargeCompletion, "serialId" to it) }

    /** A 16 yuan meal paid with the balance (a type-2 order); its order id. */
    fun meal(): String = post(api::payment, "canteenId" to "1", "mealId" to "11", "nums" to "1",
        "payChannelId" to "1", "totalPrice" to "16.00").getString("orderId")
}
