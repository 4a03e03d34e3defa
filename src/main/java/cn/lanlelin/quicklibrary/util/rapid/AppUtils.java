/*
 * Static helpers about the running app and about launching other screens: package metadata,
 * process and thread checks, and starting activities from intent URIs, package names or browser
 * URLs. Each launch method adds FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start them.
 * exitApp and getRunningTopActivityName rely on ActivityStack's record of open pages, not on the
 * system. Lookup failures are logged through LogUtils and answered with "", 0, null or false.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.utils.ActivityStack;

import java.util.List;

/**
 * 应用信息及跳转
 */
public class AppUtils {

    private AppUtils() {
    }

    //应用名称
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is resolved through the PackageManager, so a label defined as a string
        // resource comes back in the current locale.
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    //版本名，获取失败时为 ""
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    //版本号，获取失败时为 0
    public static int getVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // 0 doubles as the failure value, so callers cannot tell a failed lookup from a real
        // versionCode of 0.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * Shared by getVersionName and getVersion. Flags 0 ask only for the basic fields, and the
     * checked NameNotFoundException is turned into null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.exceptionCatch(e);
            return null;
        }
    }

    /**
     * 打开 scheme 链接（如 weixin://、intent://），没有可处理的应用时只打印日志
     */
    public static void openIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
        }
    }

    //是否安装了该包名的应用
    public static boolean isMobile_spExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Installation is judged by whether getPackageInfo throws NameNotFoundException. On
            // newer Android versions, package visibility rules can also make an installed app look
            // absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //启动该包名的应用
    public static void openPackage(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity. That case is only logged under the test tag.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtils.test("openPackage: no launch intent for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 退出应用：关闭所有页面并结束进程
     */
    public static void exitApp(Activity activity) {
        // The ActivityStack pages are finished first, then the passed activity if it is not
        // already finishing, and only after that is the process killed.
        ActivityStack.getInstance().finishAllActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // killProcess ends the process at once. The finish calls above are only requests, so
        // lifecycle callbacks such as onDestroy may not run.
        Process.killProcess(Process.myPid());
    }

    //当前栈顶页面的类名
    public static String getRunningTopActivityName(Context context) {
        Activity activity = ActivityStack.getInstance().currentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    public static boolean isMainThread() {
        // Compares this thread's Looper with the main Looper. A worker thread without a Looper
        // gets null here and so returns false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 是否在主进程（进程名等于包名）；查不到当前进程时按主进程处理
     */
    public static boolean inMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list is null, or this pid is not in it, the method answers true, so
        // code guarded by this check runs rather than being skipped.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // A secondary process declared with android:process, such as "com.app:push",
                // differs from the package name "com.app", so this returns false there.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * AndroidManifest 中 application 的 meta-data，没有时为 null
     */
    public static Object getAppMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed, because without it info.metaData is null. Bundle.get
            // returns the value with its parsed type, for example Integer for numeric meta-data,
            // hence the Object return type.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.exceptionCatch(e);
            return null;
        }
    }

    //用系统浏览器打开
    public static void openSystemBrowse(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Unlike openIntent, there is no intent: parsing here; the URL becomes the data of a
            // plain ACTION_VIEW intent. A missing handler is caught and logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
        }
    }
}
