/*
 * Holds process-wide static state for the library: the application context, a lazily created
 * main-thread handler, debug and test flags, the raw service-address string, current-user fields,
 * placeholder image ids and listener registrations. init must run before getContext, getString or
 * getStringByRecouse are relied on, because the context stays null until then. The remaining
 * fields are plain static slots that callers set and read, and the shown code neither validates
 * nor persists them.
 */
package cn.lanlelin.quicklibrary.custom.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.base.BaseHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基础库全局配置：Application 上下文、主线程 handler、运行模式、服务地址等。
 * 使用前由应用调用 init 初始化。
 */
public class LibKit {

    private static Context context;
    private static volatile BaseHandler handler;
    //debug 包
    private static boolean isDebug;
    //测试模式（测试服务、测试广告等）
    private static boolean isTestModel;
    //服务地址 [HOST_URL_VALUE:...,API_GATEWAY_VALUE:...]
    private static String urlMapStr = "";
    //当前用户ID
    private static String meId = "";
    private static String phoneNum = "";
    //多语言，作为 Accept-Language 请求头
    private static String multilingual;
    //发版时间
    private static String releaseTime = "";

    //无网络、无数据时的图片
    public static int res_no_net = R.drawable.ql_no_net;
    public static int res_no_data = R.drawable.ql_no_data;

    //登录监听（401 等需要重新登录时回调）
    private static final List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    //未发送消息界面刷新监听
    private static UnsendMessageUIListener unsendMessageUIListener;

    private LibKit() {
    }

    /**
     * 初始化
     *
     * @param ctx         上下文，保存其 Application
     * @param debug       是否 debug 包
     * @param testModel   是否测试模式
     * @param urlMap      服务地址，格式 [KEY:value,KEY:value]
     */
    public static void init(Context ctx, boolean debug, boolean testModel, String urlMap) {
        // Keeps the application context rather than the context passed in, so holding it in a
        // static field does not pin an Activity.
        context = ctx.getApplicationContext();
        isDebug = debug;
        isTestModel = testModel;
        // A null map string is stored as empty, so getUrlMapStr never returns null.
        urlMapStr = urlMap == null ? "" : urlMap;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * 主线程 handler
     */
    public static Handler getHandler() {
        // Double-checked creation: the volatile field lets the unlocked first read see a fully
        // built handler, and the lock makes only one handler when threads race.
        if (handler == null) {
            synchronized (LibKit.class) {
                if (handler == null) {
                    handler = new BaseHandler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isRelease() {
        return !isDebug;
    }

    public static boolean isTestModel() {
        return isTestModel;
    }

    public static String getUrlMapStr() {
        return urlMapStr;
    }

    public static String getString(int resId) {
        // Throws NullPointerException if init has not run, since context is still null.
        return context.getString(resId);
    }

    public static String getStringByRecouse(int resId) {
        return getString(resId);
    }

    public static String getMeId() {
        return meId;
    }

    public static void setMeId(String id) {
        // Null is stored as empty so callers can compare meId without a null check. setPhoneNum
        // below keeps null as given.
        meId = id == null ? "" : id;
    }

    public static String getPhoneNum() {
        return phoneNum;
    }

    public static void setPhoneNum(String num) {
        phoneNum = num;
    }

    public static String getMultilingual() {
        return multilingual;
    }

    public static void setMultilingual(String language) {
        multilingual = language;
    }

    public static String getReleaseTime() {
        return releaseTime;
    }

    public static void setReleaseTime(String time) {
        releaseTime = time;
    }

    public interface LoginListener {
        //需要登录
        void toLogin();
    }

    public static void addLoginListener(LoginListener listener) {
        // Ignores null and any listener already registered (matched by equals), so registering the
        // same listener twice does not produce duplicate toLogin calls.
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public static void removeLoginListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    public static List<LoginListener> getLoginListeners() {
        // Returns the live list, not a copy. Because it is copy-on-write, callers can iterate it
        // while listeners add or remove themselves without a ConcurrentModificationException.
        return loginListeners;
    }

    public interface UnsendMessageUIListener {
        //刷新未发送消息界面
        void refreshUnsendMessageUI();
    }

    public static UnsendMessageUIListener getUnsendMessageUIListener() {
        return unsendMessageUIListener;
    }

    public static void setUnsendMessageUIListener(UnsendMessageUIListener listener) {
        unsendMessageUIListener = listener;
    }
}
