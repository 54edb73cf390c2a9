package bradalio.com.familysyokudou.utils.request;

import android.util.Base64;

/**
 * Base64 编码（不换行），签名写入表单字段
 */
class Base64Codec {
    static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
