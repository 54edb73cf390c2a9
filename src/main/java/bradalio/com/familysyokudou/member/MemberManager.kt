/*
 * Keeps the current member's data in memory and mirrors it as a JSON string in a private
 * SharedPreferences file. init must run once before getInstance, which otherwise throws. The
 * constructor loads the stored JSON, or starts with an empty MemberData when nothing is stored.
 * Every write path (set, save, updateFromJson, reset) serializes the whole in-memory object back
 * under the same key. Each uses apply, so the disk write is asynchronous.
 */
package bradalio.com.familysyokudou.member

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class MemberManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("qqjf_member", Context.MODE_PRIVATE)
    private var memberData: MemberData? = null

    companion object {
        private var instance: MemberManager? = null

        /**
         * Calling init again replaces the instance and reloads from preferences, dropping any
         * in-memory changes that were not written back.
         */
        fun init(context: Context) {
            instance = MemberManager(context)
        }

        fun getInstance(): MemberManager {
            return instance ?: throw IllegalArgumentException("manager never be initialized");
        }
    }

    init {
        val memberDataString = prefs.getString("qqjf_member_data", null)
        if (!TextUtils.isEmpty(memberDataString))
            memberData = JSON.parseObject(memberDataString, MemberData::class.java)
        else
            memberData = MemberData()

    }


    fun getMemberData(): MemberData? {
        return memberData
    }

    /**
     * A null argument keeps the current object but still rewrites it to preferences, so a caller
     * can mutate getMemberData() and pass null to persist.
     */
    fun setMemberData(memberData: MemberData?) {
        if (memberData != null)
            this.memberData = memberData
        prefs.edit().putString("qqjf_member_data", JSON.toJSONString(this.memberData)).apply()
    }

    fun isLoggedIn(): Boolean {
        return !TextUtils.isEmpty(memberData!!.phone) &&
                memberData!!.customerId != -1
    }

    fun saveMemberData(memberData: MemberData?) {
        if (memberData != null)
            this.memberData = memberData
        prefs.edit().putString("qqjf_member_data", JSON.toJSONString(this.memberData)).apply()
    }

    fun updateFromJson(obj: JSONObject) {
        memberData?.apply {
            phone = obj.getString("phone")
            headimg = obj.getString("headimg")
            level = obj.getIntValue("level")
            customerId = obj.getIntValue("customerId")
            customerName = obj.getString("customerName")
            sex = obj.getString("sex")
        }
        saveMemberData(memberData)
    }

    fun resetMemberData() {
        memberData = MemberData()
        prefs.edit().putString("qqjf_member_data", JSON.toJSONString(memberData)).apply()
    }
}
