package bradalio.com.familysyokudou.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.api.ApiManager
import org.robolectric.RuntimeEnvironment

/** Logs the customer in (as the login screen stores the answer) at canteen 1 (as the main screen stores it). */
internal fun logInAs(phone: String) {
    // The server must be running before the login is posted.
    TestServer.use()
    // The test server accepts 123456 for this phone. The answer is stored as a member just as the
    // login screen stores it.
    val member = TestServer.post(ApiManager.getInstance()!!::login, "phone" to phone, "password" to "123456")
    MemberManager.getInstance().setMemberData(member.toJavaObject(MemberData::class.java))
    MainPageStorefront().saveToSp(RuntimeEnvironment.getApplication(), 1, "113.0", "28.2", "0.5", "五一广场店")
}

/**
 * This reads the server's balance, not the cached member's.
 */
internal fun balance(): Double = TestServer.post(ApiManager.getInstance()!!::getCustomerBalance).getDoubleValue("balance")

/** The texts that a view and its children show, in layout order. */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
