/*
 * Initializes the mediation SDK at most once per process with a config built from `AdConfig`
 * values. `init` delegates to `doInit`, which checks and sets the static `sInit` flag around the
 * single `initialize` call.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;

import com.bytedance.msdk.api.TTMediationAdSdk;

/**
 * 穿山甲聚合SDK初始化，只初始化一次
 */
public class TTAdManagerHolder {

    /**
     * Becomes true only after `initialize` returns, so an exception thrown from `initialize`
     * leaves it false and the next `init` tries again.
     */
    private static boolean sInit;

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        // Once initialized, later calls are ignored even if they pass a different context.
        if (!sInit) {
            //穿山甲的MSDK初始化配置
            TTMediationAdSdk.initialize(context,buildConfig(context));
            sInit = true;
        }
    }

    /**
     * Debug logging follows `LibKit.isTestModel()`, and direct downloads are allowed on Wi-Fi and
     * 3G only.
     */
    private static com.bytedance.msdk.api.TTAdConfig buildConfig(Context context) {
        return new com.bytedance.msdk.api.TTAdConfig.Builder()
                .appId(AdConfig.ttADAppId)
                .appName(AdConfig.appName)
                .openAdnTest(false)
                .isPanglePaid(false)
                .openDebugLog(LibKit.isTestModel())
                .usePangleTextureView(true)                                 //设定直播时是否使用TextureView
                .setPangleTitleBarTheme(1)                                  //设定落地页的标题栏主题
                .allowPangleShowNotify(true)                                //允许sdk弹通知栏息
                .allowPangleShowPageWhenScreenLock(true)                    //允许落地页在锁屏或熄屏时展示
                .setPangleDirectDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .needPangleClearTaskReset()
                .build();
    }
}
