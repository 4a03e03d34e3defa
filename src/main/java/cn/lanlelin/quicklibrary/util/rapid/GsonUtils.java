/*
 * Wraps one shared Gson instance for serializing and parsing. Empty input and parse failures
 * become null or false instead of exceptions. A Gson instance is thread-safe, so all callers can
 * share the static field.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson 工具
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    /**
     * An explicit Type keeps generic parameters such as a TypeToken for List<Item>, which
     * toJson(Object) would see only as the raw runtime class.
     */
    public static String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }

    public static String object2Json(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 转为 type 类型的对象，json 为空或转换失败时返回 null，失败信息按 tag 打印
     */
    public static <T> T covertTypeResultByInterface(String json, Type type, String tag) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            // The tag names the caller in the http log, and the whole json is printed. LogUtils
            // splits a long message into 3000-character pieces.
            LogUtils.http("covertTypeResultByInterface: " + tag + "\ntype: " + type + "\n" + e.toString() + "\njson: " + json);
            return null;
        }
    }

    /**
     * 是否是json对象或json数组
     */
    public static boolean isJsonFormat(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            // A bare value such as "123" parses to a primitive and so gives false; only objects
            // and arrays count.
            JsonElement element = new JsonParser().parse(content);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
