/*
 * Sends messages to logcat under a fixed tag per topic, so each topic can be filtered on its own.
 * Every topic method goes through print, which turns null into "null" and splits text longer than
 * 3000 characters into consecutive entries. The two exception methods bypass print and log the
 * throwable with its stack trace, at warn or error level.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.util.Log;

/**
 * 日志工具，按用途分 tag 打印
 */
public class LogUtils {

    private static final String TAG_HTTP = "http";
    private static final String TAG_HTTP_ALL = "httpAll";
    private static final String TAG_DB = "db";
    private static final String TAG_DB_LOG = "dbLog";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_ROUTER = "router";
    private static final String TAG_SOPHIX = "sophix";
    private static final String TAG_TEST = "test";
    private static final String TAG_WEB = "webLog";
    private static final String TAG_AD = "adLog";
    private static final String TAG_EXCEPTION = "exception";
    //logcat 单条日志长度上限，超出时分段打印
    private static final int MAX_LENGTH = 3000;

    private LogUtils() {
    }

    /**
     * Lets callers choose their own tag; d and i differ only in priority.
     */
    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    //网络请求
    public static void http(String msg) {
        print(Log.DEBUG, TAG_HTTP, msg);
    }

    //网络请求（完整内容）
    public static void httpAll(String msg) {
        print(Log.DEBUG, TAG_HTTP_ALL, msg);
    }

    //数据库
    public static void db(String msg) {
        print(Log.DEBUG, TAG_DB, msg);
    }

    //数据库写入
    public static void dbLog(String msg) {
        print(Log.DEBUG, TAG_DB_LOG, msg);
    }

    //图片
    public static void image(String msg) {
        print(Log.DEBUG, TAG_IMAGE, msg);
    }

    //页面
    public static void router(String msg) {
        print(Log.DEBUG, TAG_ROUTER, msg);
    }

    //启动耗时
    public static void sophix(String msg) {
        print(Log.DEBUG, TAG_SOPHIX, msg);
    }

    public static void test(String msg) {
        print(Log.DEBUG, TAG_TEST, msg);
    }

    //网页
    public static void webLog(String msg) {
        print(Log.DEBUG, TAG_WEB, msg);
    }

    //广告
    public static void adLog(String msg) {
        print(Log.DEBUG, TAG_AD, msg);
    }

    //捕获的异常
    public static void exceptionCatch(Throwable e) {
        // Uses warn level for handled failures; exceptionCatchLog logs the same output at error
        // level.
        if (e == null) return;
        // Passing e as the third argument appends the stack trace and its cause chain.
        Log.w(TAG_EXCEPTION, e.toString(), e);
    }

    //捕获的异常（写日志失败等）
    public static void exceptionCatchLog(Throwable e) {
        if (e == null) return;
        Log.e(TAG_EXCEPTION, e.toString(), e);
    }

    private static void print(int priority, String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        // logcat truncates a single entry at about 4 KB, and 3000 characters of mostly ASCII text
        // stays under that.
        if (msg.length() <= MAX_LENGTH) {
            Log.println(priority, tag, msg);
            return;
        }
        // A 7000-character message becomes the pieces [0,3000), [3000,6000) and [6000,7000), with
        // Math.min trimming the last piece. The split counts UTF-16 chars, so a surrogate pair at
        // a boundary can be cut across two entries.
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}
