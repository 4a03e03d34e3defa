/*
 * Initializes the ad SDK from AdConfig and plays full-screen video ads through the
 * HuiduFullScreenVideoAd singleton, reporting the outcome to a ResponseInterface. playAdVideo
 * takes one of three paths: it reports success at once when isExcitationSwitch is off, plays a
 * cached ad, or starts a load and plays once the preload listener reports success. showVideo
 * dismisses the loading dialog. When the ad closes, it notifies AdConfig.videoAdCallback and the
 * delegate, then preloads the next ad if caching is on. Load and play errors reach the delegate
 * through reportError as a ResponseBean.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.adunion.HuiduFullScreenVideoAd;
import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.custom.dialog.MyProgressDialog;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

public class TTAdSdkUtil {

    public static void requestPermissionIfNecessary(Context context) {
    }

    /**
     * Reads appId and appName from AdConfig, so those must be set before this is called.
     */
    public static void init(Context context) {
        String appId = AdConfig.ttADAppId;
        LogUtils.adLog("ChuangShanJia appid: " + appId);
        try {
            // Debug logging follows LibKit.isTestModel(). Direct downloads are allowed only in the
            // Wi-Fi and 3G network states.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(false)
                    .appName(AdConfig.appName)
                    .titleBarTheme(1)//落地页主题
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(LibKit.isTestModel()) //测试模式下打开调试日志
                    .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)//允许直接下载的网络状态集合
                    .supportMultiProcess(false)//声明是否是多进程
                    .build());
        } catch (Exception e) {
            // Any exception from SDK init is printed and not rethrown, so callers get no failure
            // signal.
            e.printStackTrace();
        }
    }

    public static void playAdVideo(final Activity activity, final String adKey, final ResponseInterface delegate) {
        // With the switch off, no ad is shown. The close callback and onSuccessResponse(adKey)
        // fire at once, so the caller sees the same callbacks as after a closed video.
        if (!AdConfig.isExcitationSwitch) {
            // 激励广告开关没开
            if (AdConfig.videoAdCallback != null) {
                AdConfig.videoAdCallback.onAdClose();
            }
            if (delegate != null) {
                delegate.onSuccessResponse(adKey);
            }
            return;
        }
        // Each later path closes this dialog: showVideo dismisses it before playing, and a load
        // failure dismisses it before reporting.
        MyProgressDialog.showLoadDialog(activity, false);
        if (AdConfig.isSupportCacheVideoAd) {
            // A cached ad plays at once, without waiting for a preload callback.
            if (HuiduFullScreenVideoAd.getInstance().isCachedVideoAd()) {
                AdunionBusinessUtil.showDebugMessage("使用缓存视频广告播放");
                showVideo(activity, adKey, delegate);
                return;
            }
            // A preload starts only if none is running; otherwise this call waits on the load
            // already in progress through the listener set below.
            if (!HuiduFullScreenVideoAd.getInstance().isLoadding()) {
                AdunionBusinessUtil.showDebugMessage("正在加载中...");
                HuiduFullScreenVideoAd.getInstance().preloadVideo(activity);
            }
            // This listener is what turns a finished load into playback for this call.
            HuiduFullScreenVideoAd.getInstance().setVideoPreLoadListener(new VideoPreLoadListener() {
                @Override
                public void onLoadedSuccess() {
                    AdunionBusinessUtil.showDebugMessage("加载中回调,视频广告播放");
                    showVideo(activity, adKey, delegate);
                }

                @Override
                public void onLoadFailed(int error, String errorMessage) {
                    // On load failure the dialog is closed and the caller told.
                    MyProgressDialog.dismissDialog();
                    reportError(delegate, error, errorMessage);
                }
            });
        } else {
            // Without cache support, every call starts a new preload, whether or not one is
            // already loading.
            HuiduFullScreenVideoAd.getInstance().preloadVideo(activity);
            HuiduFullScreenVideoAd.getInstance().setVideoPreLoadListener(new VideoPreLoadListener() {
                @Override
                public void onLoadedSuccess() {
                    AdunionBusinessUtil.showDebugMessage("加载中回调,视频广告播放");
                    showVideo(activity, adKey, delegate);
                }

                @Override
                public void onLoadFailed(int error, String errorMessage) {
                    MyProgressDialog.dismissDialog();
                    reportError(delegate, error, errorMessage);
                }
            });
        }
    }

    /**
     * With a null delegate the error is dropped; otherwise the code and message are wrapped in a
     * ResponseBean.
     */
    private static void reportError(ResponseInterface delegate, int error, String errorMessage) {
        if (delegate != null) {
            ResponseBean responseBean = new ResponseBean();
            responseBean.setErrorCode(error);
            responseBean.setErrorDesc(errorMessage);
            delegate.onErrorResponse(responseBean);
        }
    }

    private static void showVideo(final Activity activity, final String adKey, final ResponseInterface delegate) {
        MyProgressDialog.dismissDialog();
        HuiduFullScreenVideoAd.getInstance().showVideo(activity, adKey, new VideoPlayListener() {
            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdClose() {
                if (AdConfig.videoAdCallback != null) {
                    AdConfig.videoAdCallback.onAdClose();
                }
                if (delegate != null) {
                    delegate.onSuccessResponse(adKey);
                }
                // A new ad is preloaded after each close, and preloadVideo does this only when
                // caching and the switch are both on.
                preloadVideo(activity);
            }

            @Override
            public void onError(int code, String msg) {
                // Play errors reach only the delegate; they neither call videoAdCallback nor start
                // another preload.
                reportError(delegate, code, msg);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onReward() {

            }
        });
    }

    public static void preloadVideo(Activity context) {
        // Preloading is skipped unless both caching and the switch are on, so ads are never
        // fetched ahead when they could not be used.
        if (!AdConfig.isSupportCacheVideoAd || !AdConfig.isExcitationSwitch) {
            return;
        }
        HuiduFullScreenVideoAd.getInstance().preloadVideo(context);
    }

    public interface Delegate {
        void onAdClose();

        void onSkippedVideo();

        void onVideoComplete();
    }
}
