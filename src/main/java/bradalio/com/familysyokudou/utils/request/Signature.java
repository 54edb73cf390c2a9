/*
 * Signs request parameters. buildSignature sorts the parameters, percent-encodes them into one
 * canonical string, prefixes the HTTP method and an encoded slash, then hmacSha1 computes an
 * HMAC-SHA1 digest and passes it through Base64Codec.encode. signRequest gets the key from a
 * native method and returns null when a checked exception occurs.
 */
package bradalio.com.familysyokudou.utils.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Signature {


    static {
        // Loads the native library behind getSecreat when the class initializes, so if it is
        // missing, the first use of the class fails with UnsatisfiedLinkError.
        System.loadLibrary("jf_sign");
    }

    /*URL 编码*/
    private static String percentEncode(String value) throws UnsupportedEncodingException {
        // URLEncoder does form encoding, so the replaces switch it to RFC 3986 style: "a b*~"
        // becomes "a+b*%7E", then "a%20b%2A~". Null gives null.
        return value != null ? URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~") : null;
    }

    /**
     * 生成 HMAC 签名
     */
    public static String hmacSha1(String key, String value)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        Mac mac = Mac.getInstance("HmacSHA1");
        byte[] bytes = key.getBytes("UTF-8");
        SecretKey secretKey = new SecretKeySpec(bytes, "HmacSHA1");
        mac.init(secretKey);
        byte[] text = value.getBytes("UTF-8");
        byte[] result = mac.doFinal(text);
        return new String(Base64Codec.encode(result));
    }

    /*生成签名*/
    public static String buildSignature(String httpMethod, String accessKeySecret,
                                        Map<String, String> queries)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        String[] sortedKeys = queries.keySet().toArray(new String[]{});
        Arrays.sort(sortedKeys);

        final String separator = "&";
        StringBuilder stringToSign = new StringBuilder();
        stringToSign.append(httpMethod).append(separator);
        stringToSign.append(percentEncode("/")).append(separator);

        StringBuilder canonicalizedQueryString = new StringBuilder();
        for (String key : sortedKeys) {
            // key 和 value 都要进行编码
            canonicalizedQueryString.append("&")
                    .append(percentEncode(key)).append("=")
                    .append(percentEncode(queries.get(key)));
        }

        // substring(1) drops the leading '&', so an empty map throws
        // StringIndexOutOfBoundsException. The encoded pairs are encoded again: {b=1, a="x y"}
        // gives a=x%20y&b=1, then POST&%2F&a%3Dx%2520y%26b%3D1.
        stringToSign.append(percentEncode(canonicalizedQueryString.toString().substring(1)));

        return hmacSha1(accessKeySecret + separator, stringToSign.toString());
    }

    /*
    * 使用本地密钥生成签名，失败时返回 null
    * */
    public static String signRequest(String httpMethod, Map<String, String> queries) {

        // Only the three checked exceptions are caught, leaving null; runtime exceptions, such as
        // the one from an empty map, reach the caller.
        String signature=null;

        try {
            signature = buildSignature(httpMethod, getSecreat(), queries);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        return signature;

    }

    public native static String getSecreat();
}
