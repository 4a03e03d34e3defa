/*
 * Requests a splash ad from the openadsdk TTAdNative with a 3000 ms timeout and puts the returned
 * splash view into adContainer. An error or a timeout ends in splashDelegate.onError, and a null
 * ad ends in onADDismissed. A loaded ad goes to showAds, which places the view and attaches
 * listeners: click and show go to TTADStaticUtil.splashLog, while skip and countdown end call
 * onADDismissed. For download-type ads a download listener logs progress through showToast, which
 * writes only to LogUtils.test and shows nothing on screen.
 */
package cn.lanlelin.adunion.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTADStaticUtil;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TTADSplashAd implements HDSplashAd {
    //开屏广告加载超时时间(ms)
    private static final int AD_TIME_OUT = 3000;

    @Override
    public void loadAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout adContainer, SplashDelegate splashDelegate) {
        // A new TTAdNative is created on every call and not kept, which is why destroy has nothing
        // to free.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Asks for a 1080x1920 image, a full portrait screen, and allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorMsg = "TT loadSplashAd onError,code:" + code + " ; message:" + message + " ; adId:" + adId;
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.TTAD, AdType.SPLASH_AD, adKey, AdAction.SDK_FAILED, null, errorMsg,null);
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ttErrorLog(errorMsg);
                if (splashDelegate != null) {
                    splashDelegate.onError(code, message);
                }
            }

            // The timeout uses requestOperateLog rather than requestOperateRemarkLog, so no error
            // text is sent, and the delegate gets code -1 with the message timeOut.
            @Override
            public void onTimeout() {
                LogUtils.adLog("loadTTSplashAd " + "开屏广告加载超时");
                AdunionSentryUtil.ttErrorLog("开屏广告加载超时 ,id="+adId);
                AdvertHttpBusiness.requestOperateLog(activity, adId, AdPlatform.TTAD, AdType.SPLASH_AD, adKey, AdAction.SDK_FAILED, null,null);
                if (splashDelegate != null) {
                    splashDelegate.onError(-1, "timeOut");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.adLog("loadTTSplashAd " + "开屏广告请求成功");
                // SDK_SUCCESS is reported before the null check, so a null ad is counted as loaded
                // and then ended with onADDismissed rather than onError.
                AdvertHttpBusiness.requestOperateLog(activity, adId, AdPlatform.TTAD, AdType.SPLASH_AD, adKey, AdAction.SDK_SUCCESS, null,null);
                if (ad == null) {
                    if (splashDelegate != null) {
                        splashDelegate.onADDismissed();
                    }
                    return;
                }

                showAds(activity, adContainer, skipView, ad, adKey, adId, splashDelegate);
            }
        }, AD_TIME_OUT);
    }

    private void showAds(Activity activity, FrameLayout adContainer, TextView skipView, TTSplashAd ad, String adKey, String adId, SplashDelegate splashDelegate) {
        View view = ad.getSplashView();
        // With no view, no container or a finishing activity, the delegate is told at once that
        // the ad is over; the listeners below are attached regardless.
        if (view == null || adContainer == null || activity.isFinishing()) {
            if (splashDelegate != null) {
                splashDelegate.onADDismissed();
            }
        } else {
            // Clearing the container and detaching the view from any earlier parent keeps addView
            // from throwing IllegalStateException for a view that already has a parent.
            adContainer.removeAllViews();
            //把splash广告的View添加到容器中
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            adContainer.addView(view);
        }

        // Click and show go through TTADStaticUtil.splashLog with the matching action; skip and
        // countdown end both call onADDismissed.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.adLog("SplashAd onAdClicked");
                showToast("开屏广告点击");
                TTADStaticUtil.splashLog(activity, adId, adKey, AdAction.CLICK);
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.adLog("SplashAd onAdShow");
                showToast("开屏广告展示");
                TTADStaticUtil.splashLog(activity, adId, adKey, AdAction.SHOW);
            }

            @Override
            public void onAdSkip() {
                LogUtils.adLog("SplashAd onAdSkip");
                showToast("开屏广告跳过");
                if (splashDelegate != null) {
                    splashDelegate.onADDismissed();
                }
            }

            @Override
            public void onAdTimeOver() {
                LogUtils.adLog("SplashAd onAdTimeOver");
                showToast("开屏广告倒计时结束");
                if (splashDelegate != null) {
                    splashDelegate.onADDismissed();
                }
            }
        });
        //下载类广告
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only added when the interaction type is INTERACTION_TYPE_DOWNLOAD; other ads get no
            // download listener.
            ad.setDownloadListener(new TTAppDownloadListener() {
                // Belongs to this one listener instance, so the downloading message is logged only
                // on the first progress callback for this ad, while pause, failure, finish and
                // install messages are logged every time.
                boolean hasShow = false;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    if (!hasShow) {
                        showToast("下载中...");
                        hasShow = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    showToast("下载暂停...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    showToast("下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    showToast("下载完成...");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    showToast("安装完成...");
                }
            });
        }
    }

    /**
     * Writes the message through LogUtils.test only; nothing appears on screen despite the name.
     */
    private void showToast(String msg) {
        LogUtils.test("showToast: "+msg);
    }

    /**
     * Keeps no ad or native instance, so there is nothing to free.
     */
    @Override
    public void destroy() {

    }
}
