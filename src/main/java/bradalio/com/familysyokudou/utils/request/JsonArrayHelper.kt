package bradalio.com.familysyokudou.utils.request

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 逐个遍历 JSONArray 中的 JSONObject
 */
object JsonArrayHelper {
    fun forEachObject(array: JSONArray?, action: (JSONObject) -> Unit) {
        array ?: return
        for (i in 0 until array.size) {
            action(array.getJSONObject(i))
        }
    }

    fun forEachIndexed(array: JSONArray?, action: (JSONObject, Int) -> Unit) {
        array ?: return
        for (i in 0 until array.size) {
            action(array.getJSONObject(i), i)
        }
    }
}
