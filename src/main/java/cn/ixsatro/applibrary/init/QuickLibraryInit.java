package cn.ixsatro.applibrary.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.ActivityStack;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.OkHttpCallBack;
import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.okhttp.cookie.MyCookie;
import cn.lanlelin.quicklibrary.okhttp.intercept.CallbackDelegate;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.system.DeviceUtils;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.observer.ObserverManager;
import cn.ixsatro.applibrary.util.BusinessUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

import org.json.JSONObject;

/**
 * Sets up the base library for the app: LibKit, the app's HTTP callback (NHttpCallBack) and
 * headers, the activity stack and the login listener. Runs first in HuiduInitUtil.init.
 */
class QuickLibraryInit {

    public static void init(Context context) {
        final Application application = (Application) context.getApplicationContext();

        //基础库：debug 跟随包的 debuggable 标记，正式服务（非测试模式），不使用 FC 服务地址
        LibKit.init(application, BusinessUtil.isApkInDebug(application), false, "");

        //网络回调与请求头
        OkHttpHelper.getInstance().setCallbackDelegate(new CallbackDelegate() {
            @Override
            public Callback getCallback(String requestName, ResponseInterface responseCallBack, Type type, OkHttpCallBack.ResultListener resultListener, boolean needToast, boolean showErrorToast) {
                // HttpRequest passes needToast and showErrorToast in the last two places.
                return new NHttpCallBack(requestName, responseCallBack, type, resultListener, needToast, showErrorToast);
            }

            @Override
            public Map<String, String> getAppHeader() {
                return getHeaderMap();
            }
        });

        // Every activity, the game's too, goes on the stack, because NHttpCallBack drops replies
        // whose requesting activity is not on it. Pause and resume reach the dialogs that
        // registered an ActivityLifeDelegate.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                ObserverManager.getInstance().notifyActivityResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ObserverManager.getInstance().notifyActivityPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });

        // 401 or server code 1011: the token is no longer valid. The local login is cleared and
        // the device registers again, which stores a new user and token.
        LibKit.addLoginListener(new LibKit.LoginListener() {
            @Override
            public void toLogin() {
                LogUtils.http("toLogin: register again");
                BusinessUtil.logoutClear(application);
                AppHttpBusiness.requestRegister(application, null);
            }
        });
    }

    /**
     * 请求头：token、设备号、渠道、版本
     * Values that are empty are left out by ApplicationInterception.
     */
    private static Map<String, String> getHeaderMap() {
        Context context = LibKit.getContext();
        Map<String, String> header = new HashMap<>();
        String token = MyCookie.getSingleton().getToken();
        if (!TextUtils.isEmpty(token)) {
            header.put("token", token);
        }
        header.put("deviceId", DeviceUtils.getDeviceUniqueId(context));
        header.put("clientType", "2");
        header.put("channel", BusinessUtil.getUmengChannel(context));
        header.put("version", AppUtils.getVersionName(context));
        return header;
    }

    /**
     * 请求头token（JSON 文本），供游戏侧自己的请求使用
     */
    public static String getHeaderString() {
        return new JSONObject(getHeaderMap()).toString();
    }
}
