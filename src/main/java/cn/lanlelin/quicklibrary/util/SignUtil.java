/*
 * Builds request signatures and MD5 hashes. getSignToken sorts parameter pairs by key, joins the
 * non-empty ones as key=value with '&', and returns the uppercase hex MD5 of that text. getSign
 * applies this to a timestamp, a fixed client type and the device id, and effectiveSignature
 * compares the result against a given sign. The class also encrypts text with RSA under PKCS#1
 * padding and returns it as Base64. Failures in signing and encryption come back as null.
 */
package cn.lanlelin.quicklibrary.util;

import android.content.Context;
import android.util.Base64;

import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.system.DeviceUtils;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;

public class SignUtil {

    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding"; // RSA加密模式

    /**
     * 转换为字符串
     *
     * @param b
     * @return
     */
    private static String byteToHexString(byte b) {
        // A byte is signed, so negatives are shifted into 0..255; high and low are then each
        // 0..15, meaning only the first sixteen table entries are ever read. Example: -1 becomes
        // 255, high 15 and low 15, giving "ff".
        int value = b;
        if (value < 0) {
            value += 256;
        }
        int high = value / 16;
        int low = value % 16;
        return STR_DIGITS[high] + STR_DIGITS[low];
    }

    private static final String[] STR_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "j",
            "?", "~"};

    /**
     * Two hex digits per byte, so a 16-byte MD5 digest becomes 32 lowercase characters.
     */
    private static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (byte element : bByte) {
            sBuffer.append(SignUtil.byteToHexString(element));
        }
        return sBuffer.toString();
    }

    public static String getMD5Code(String strObj) {
        String resultString = null;
        try {
            // The input copy is what is returned if hashing fails after this point; a null input
            // already fails here and yields null.
            resultString = new String(strObj);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            resultString = byteToString(md.digest(strObj.getBytes("UTF-8")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    public static String getMD5Value(String strObj) {
        return getMD5Code(strObj).toUpperCase();
    }

    /*
     * 请求头签名校验 @param map:自己需要校验签名的所有参数 @return 返回校验成功后的token
     */
    public static String getSignToken(Map<String, String> map) {
        try {
            List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(
                    map.entrySet());
            // 将所有的键值对排序
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                // 升序排序
                @Override
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    // Keys compare with String.compareTo, which is case-sensitive, so uppercase
                    // letters sort before lowercase ones; a null key throws here and makes the
                    // method return null.
                    return o1.getKey()
                            .compareTo(o2.getKey());
                }
            });
            StringBuilder signBuilder = new StringBuilder();
            for (Map.Entry<String, String> item : entries) {
                // 键为空时跳过该项
                if (item.getKey() == null && item.getKey() == "") {
                    continue;
                }
                // 将排序后的键值对按照自己想要的格式拼起来
                String key = item.getKey();
                String val = item.getValue();
                // 防止保存的值什么东西都没有
                if (val != null && !val.isEmpty()) {
                    signBuilder.append(key + "=" + val + "&");
                }
            }
            // 拼接所有的键值对，得到想要的字符串进行MD5加密处理
            String signText = signBuilder.substring(0, signBuilder.length() - 1);
            // 返回md5加密后的token值
            return getMD5Value(signText);
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * 判断签名是否有效 @param sign：需要判断的签名，map：用来生成签名的请求参数 @return 返回签名是否有效
     */
    public static boolean effectiveSignature(String sign, Map<String, String> map) {
        // Objects.equals treats two nulls as equal, so a null sign matches whenever the token
        // cannot be built.
        if (Objects.equals(getSignToken(map), sign)) {
            return true;
        }
        return false;
    }

    public static void main(String args[]) {
        Map<String, String> map = new HashMap<>();
        map.put("shuadouTs", "1589267859");
        map.put("clientType", "2");
        map.put("deviceId", "e5a3d00ab4ddb25258fc9633a76dd16d");
        LogUtils.test(GsonUtils.object2Json(map));
        String token = getSignToken(map);
        System.out.println(token);
    }

    /**
     * millis is put into the map as its decimal text under the key ts, next to the same clientType
     * and deviceId keys used by main.
     */
    public static String getSign(Context context, long millis) {
        Map<String, String> map = new HashMap<>();
        map.put("ts", String.valueOf(millis));
        map.put("clientType", "2");
        map.put("deviceId", DeviceUtils.getDeviceUniqueId(context));
        LogUtils.test(GsonUtils.object2Json(map));
        return SignUtil.getSignToken(map);
    }

    /**
     * RSA公钥加密
     *
     * @param str
     * @return
     */
    public static String getEncodeText(String str) {
        LogUtils.http("str: " + str);
        try {
            byte[] keyBytes = Base64.decode("", Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The ciphertext is Base64-encoded with DEFAULT flags, which wrap the output into
            // lines; any failure in key parsing or encryption returns null.
            return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * RSA测试
     */
    public static void testRsa() {
        try {
            String data = "{\"data\":{\"num\":265,\"remark\":\"大转盘金币\",\"sourcerType\":2,\"type\":1}}";
            // 生成的加密字串
            String encstr = getEncodeText(data);
            LogUtils.test("encstr: " + encstr);
        } catch (Exception e) {
            LogUtils.test("Exception: " + e);
        }
    }
}
