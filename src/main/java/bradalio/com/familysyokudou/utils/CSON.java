package bradalio.com.familysyokudou.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * 响应体（或其中一个对象）的取值包装，数字按所需类型转换
 */
public class CSON {
    private final JSONObject json;

    public CSON(JSONObject json) {
        this.json = json;
    }

    public <T> T get(String key, Class<T> clazz) {
        return json.getObject(key, clazz);
    }

    public float getFloat(String key) {
        return json.getFloatValue(key);
    }

    public int getInt(String key) {
        return json.getIntValue(key);
    }

    public double getNumber(String key) {
        return json.getDoubleValue(key);
    }

    public JSONObject toJson() {
        return json;
    }
}
