/*
 * Loads a splash ad through the msdk TTSplashAd with a 2000 ms timeout and a fallback network
 * request, and shows it in adContainer as soon as loading succeeds. The interaction listener is
 * attached before loadAd is called, so show, click, skip and dismiss events are handled from the
 * start. When the ad is shown, the serving network's platform and code id are stored in fields and
 * reused for the click report. A load failure or timeout ends in splashDelegate.onError, skip and
 * dismissal end in onADDismissed, and destroy releases the most recently created TTSplashAd.
 */
package cn.lanlelin.adunion.ads.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;

public class TTUnionSplashAd implements HDSplashAd {
    /**
     * Load timeout in milliseconds passed to loadAd; shorter than the 3000 ms used by
     * TTADSplashAd.
     */
    private static final int AD_TIME_OUT = 2000;
    /**
     * Replaced on each loadAd call; the callbacks read it back to show the ad and to read the
     * serving network ids.
     */
    private TTSplashAd mTTSplashAd;
    /**
     * Set to true when a load fails or times out; a successful load leaves it unchanged.
     */
    private boolean mHasLoaded;

    /**
     * Filled in by onAdShow; a click reported before any show would carry nulls.
     */
    private String trueLeagueCodeId;
    private Integer trueLeagueType;

    @Override
    public void loadAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout adContainer, SplashDelegate splashDelegate) {
        mTTSplashAd = new TTSplashAd(activity, adId);
        mTTSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                showToast("开屏广告被点击");
                AdvertHttpBusiness.requestOperateRemarkLog3(activity, adId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.SPLASH_AD, adKey, AdAction.CLICK, null, null, null);
            }

            @Override
            public void onAdShow() {
                showToast("开屏广告展示");
                // Stored in fields so that onAdClicked reports the same network and code id as
                // this show.
                trueLeagueType = AdvertHttpBusiness.getAdPlatform(mTTSplashAd.getAdNetworkPlatformId());
                trueLeagueCodeId = mTTSplashAd.getAdNetworkRitId();
                AdvertHttpBusiness.requestOperateRemarkLog3(activity, adId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.SPLASH_AD, adKey, AdAction.SHOW, null, null, null);
            }

            @Override
            public void onAdSkip() {
                showToast("开屏广告点击跳过按钮");
                if (splashDelegate != null) {
                    splashDelegate.onADDismissed();
                }
            }
            @Override
            public void onAdDismiss() {
                showToast("开屏广告倒计时结束关闭");
                if (splashDelegate != null) {
                    splashDelegate.onADDismissed();
                }
            }
        });

        // Requests a 1080x1920 portrait image.
        AdSlot adSlot = new AdSlot.Builder().setImageAdSize(1080, 1920).build();
        //兜底代码位
        TTNetworkRequestInfo networkRequestInfo;

        // TextUtils.isEmpty treats null and "" alike. With a non-empty ylhSplashAdId the
        // GdtNetworkRequestInfo fallback uses YoulianghuiAppID; otherwise, including a null id,
        // PangleNetworkRequestInfo uses ttADAppId and ttSplashAdId.
        if (!TextUtils.isEmpty(AdConfig.ylhSplashAdId)) {
            networkRequestInfo = new GdtNetworkRequestInfo(AdConfig.YoulianghuiAppID, AdConfig.ylhSplashAdId);
            LogUtils.adLog("gdt兜底 YoulianghuiAppID: "+AdConfig.YoulianghuiAppID+",ylhSplashAdId: "+AdConfig.ylhSplashAdId);
        } else {
            networkRequestInfo = new PangleNetworkRequestInfo(AdConfig.ttADAppId, AdConfig.ttSplashAdId);
            LogUtils.adLog("穿山甲兜底 ttADAppId: "+AdConfig.ttADAppId+",ttSplashAdId: "+AdConfig.ttSplashAdId);
        }
        mTTSplashAd.loadAd(adSlot, networkRequestInfo, new TTSplashAdLoadCallback() {
            //请求广告失败
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                // The delegate is called before the failure is reported and logged, so the
                // caller's reaction runs first.
                mHasLoaded = true;
                if (splashDelegate != null) {
                    splashDelegate.onError(adError.code, adError.message);
                }
                String errorMsg = "TTUion SplashAd onError,code:" + adError.code + " ; message:" + adError.message + " ; adId:" + adId;
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.TT_UNION, AdType.SPLASH_AD, adKey, AdAction.SDK_FAILED, null, errorMsg,null);
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ttErrorLog(errorMsg);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // The ad is shown in adContainer before the network ids and pre-eCPM are logged
                // and SDK_SUCCESS is reported; success itself calls no delegate method, so the
                // caller next hears from onAdSkip or onAdDismiss.
                if (mTTSplashAd != null) {
                    mTTSplashAd.showAd(adContainer);
                    LogUtils.adLog("adNetworkPlatformId: "+ mTTSplashAd.getAdNetworkPlatformId() + "   adNetworkRitId："+mTTSplashAd.getAdNetworkRitId()+"   preEcpm: "+ mTTSplashAd.getPreEcpm());
                }
                LogUtils.adLog("load splash ad success ");
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.TT_UNION, AdType.SPLASH_AD, adKey, AdAction.SDK_SUCCESS, null, null,null);
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout gives code -1 and the message timeOut, like TTADSplashAd, but here it
                // is only logged and not passed to AdvertHttpBusiness.
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                LogUtils.adLog("开屏广告加载超时.......");
                if (splashDelegate != null) {
                    splashDelegate.onError(-1, "timeOut");
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Only logs through LogUtils.adLog; nothing is shown on screen.
     */
    private void showToast(String msg) {
        LogUtils.adLog(msg);
    }

    @Override
    public void destroy() {
        // Null until the first loadAd call, so destroy before any load does nothing.
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
        }
    }
}
