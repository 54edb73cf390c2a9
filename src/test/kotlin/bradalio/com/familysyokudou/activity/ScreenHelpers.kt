package bradalio.com.familysyokudou.activity

import bradalio.com.familysyokudou.TestServer
import bradalio.com.familysyokudou.local_data.MainPageStorefront
import bradalio.com.familysyokudou.member.MemberData
import bradalio.com.familysyokudou.member.MemberManager
import bradalio.com.familysyokudou.utils.CSON
import bradalio.com.familysyokudou.utils.ParamsBuilder
import bradalio.com.familysyokudou.utils.api.ApiManager
import bradalio.com.familysyokudou.utils.request.RequestManager
import com.alibaba.fastjson.JSON
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.robolectric.RuntimeEnvironment

/** One call to the stand-in server through the app's request layer; its answer. */
internal fun call(fn: (HashMap<String, String>) -> Observable<ResponseBody>, vararg params: Pair<String, String>): CSON {
    var answer: CSON? = null
    val builder = ParamsBuilder()
    params.forEach { builder.addParam(it.first, it.second) }
    RequestManager.getInstance().request(fn, builder.sign(), null, { _, _, msg -> error(msg) }) { answer = it.data as CSON }
    TestServer.await { answer != null }
    return answer!!
}

/** Logs the customer in (as the login screen stores the answer) at canteen 1 (as the main screen stores it). */
internal fun logInAs(phone: String) {
    TestServer.use()
    val member = call({ ApiManager.getInstance()!!.login(it) }, "phone" to phone, "password" to "123456")
    MemberManager.getInstance().setMemberData(JSON.toJavaObject(member.toJson(), MemberData::class.java))
    MainPageStorefront().saveToSp(RuntimeEnvironment.getApplication(), 1, "113.0", "28.2", "0.5", "五一广场店")
}

internal fun balance(): Double = call({ ApiManager.getInstance()!!.getCustomerBalance(it) },
    "customerId" to MemberManager.getInstance().getMemberData()!!.customerId.toString()).getNumber("balance")
