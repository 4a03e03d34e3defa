/*
 * Loads an interstitial through the msdk TTInterstitialAd and shows it as soon as loading
 * succeeds, so a single loadAd call both fetches and displays. A load failure is passed to
 * AdvertHttpBusiness with SDK_FAILED, and the same text is logged, shown as a debug message and
 * sent to AdunionSentryUtil; a load success is passed on with SDK_SUCCESS. Once the ad is shown,
 * the network platform and code id of the ad that actually served are kept in fields, so the later
 * click report carries the same values as the show report.
 */
package cn.lanlelin.adunion.ads.interaction;

import android.app.Activity;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;

public class TTUionInteractionAd implements HDInteractionAd {

    /**
     * Replaced on each loadAd call; destroy and showAd both act on the most recent instance only.
     */
    private TTInterstitialAd mInterstitialAd;

    @Override
    public void destroy() {
        // Null until loadAd has run, so destroy before any load does nothing.
        if (mInterstitialAd != null)
            mInterstitialAd.destroy();
    }

    /**
     * Set in onInterstitialShow from the serving network; until a show fires both stay null, and a
     * click reported before that would carry nulls.
     */
    private String trueLeagueCodeId;
    private Integer trueLeagueType;

    @Override
    public void loadAd(Activity activity, final String adId, String adKey) {
        mInterstitialAd = new TTInterstitialAd(activity, adId);

        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                //期望的模板广告大小
                .setImageAdSize(600, 600)
                .build();

        // The callback runs later and captures activity, adId and adKey from this call for its
        // reports.
        mInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
                String errorMsg = "TTUion loadInteractionExpressAd onError,code:" + adError.code + " ; message:" + adError.message + " ; adId:" + adId;
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.TT_UNION, AdType.INTERSTITIAL_AD, adKey, AdAction.SDK_FAILED, null, errorMsg, null);
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ttErrorLog(errorMsg);
            }

            @Override
            public void onInterstitialLoad() {
                LogUtils.adLog("load interaction ad success ! ");
                // showAd is called inside the success callback and before the SDK_SUCCESS report,
                // so display starts first.
                showAd(activity, adId, adKey);
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.TT_UNION, AdType.INTERSTITIAL_AD, adKey, AdAction.SDK_SUCCESS, null, null, null);
            }
        });
    }

    private void showAd(Activity activity, String adId, String adKey) {
        //设置广告互动监听回调
        mInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                LogUtils.adLog("onInterstitialShow");

                // getAdPlatform turns the network platform id into the Integer the report takes;
                // both values are stored so onInterstitialAdClick reports the same source.
                trueLeagueType = AdvertHttpBusiness.getAdPlatform(mInterstitialAd.getAdNetworkPlatformId());
                trueLeagueCodeId = mInterstitialAd.getAdNetworkRitId();
                AdvertHttpBusiness.requestOperateRemarkLog3(activity, adId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.INTERSTITIAL_AD, adKey, AdAction.SHOW, null, null, null);
            }

            @Override
            public void onInterstitialAdClick() {
                LogUtils.adLog("onInterstitialAdClick");
                AdvertHttpBusiness.requestOperateRemarkLog3(activity, adId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.INTERSTITIAL_AD, adKey, AdAction.CLICK, null, null, null);
            }

            // Close, open and leave-application events are only logged; no report is made and
            // nothing is destroyed here.
            @Override
            public void onInterstitialClosed() {
                LogUtils.adLog("onInterstitialClosed");
            }

            @Override
            public void onAdOpened() {
                LogUtils.adLog("onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.adLog("onAdLeftApplication");
            }
        });
        mInterstitialAd.showAd(activity);
    }
}
