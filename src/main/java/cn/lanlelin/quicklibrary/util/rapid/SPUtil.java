/*
 * Reads and writes primitive and String values in one private SharedPreferences file, always
 * through the application context. Getters return fixed defaults for absent keys: false, true, 0,
 * 0L or "". Setters use apply(), so the new value is visible in memory at once and written to disk
 * in the background.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;

/**
 * SharedPreferences 工具
 */
public class SPUtil {

    private static final String SP_NAME = "quicklibrary_sp";

    private SPUtil() {
    }

    private static SharedPreferences getSp(Context context) {
        // Using the application context means passing an Activity holds no reference to it. The
        // framework caches SharedPreferences per name, so repeated lookups here are cheap.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    //默认 false
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    //默认 true
    public static boolean getBooleanTrue(Context context, String key) {
        return getSp(context).getBoolean(key, true);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() reports no failure, and a read right after it sees the new value from memory.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Reading a key stored as a different type throws ClassCastException, for example getInt
        // on a key written by setLong.
        return getSp(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    //默认 ""
    public static String getData(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static String getData(String key) {
        // Uses LibKit's global context, which getSp dereferences, so that context must already be
        // set.
        return getData(LibKit.getContext(), key);
    }

    public static void setData(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
