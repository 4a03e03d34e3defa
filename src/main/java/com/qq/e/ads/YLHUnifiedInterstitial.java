/*
 * Loads a com.qq.e unified interstitial ad and shows it as soon as it arrives, with this object
 * acting as both the ad listener and the video media listener. loadAd records the ids, replaces
 * any previous UnifiedInterstitialAD, applies video options and duration limits, then starts
 * loading. onADReceive attaches the media listener for video ads and calls show. Failures and show
 * and click events are logged and reported through AdvertHttpBusiness and YLHADStaticUtil. No
 * caller callback exists, so the caller is not told of success or failure. The media callbacks
 * only log.
 */
package com.qq.e.ads;

import android.app.Activity;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.ads.interaction.HDInteractionAd;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

/**
 * Description 用来获取和加载广点通的插屏广告，
 */
public class YLHUnifiedInterstitial implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener, HDInteractionAd {
    /**
     * 允许的最短视频时长，单位秒
     */
    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    /**
     * 允许的最长视频时长，单位秒
     */
    public static final int VIDEO_DURATION_SETTING_MAX = 60;

    /**
     * Set in loadAd and read by the callbacks to tag their log and report records.
     */
    String adId;
    String adKey;
    Activity mActivity;
    private UnifiedInterstitialAD iad;

    /**
     * The previous ad is closed, destroyed and cleared before a new one is built, so one instance
     * holds at most one live interstitial.
     */
    private UnifiedInterstitialAD getIAD(Activity activity, String adId) {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        this.iad = new UnifiedInterstitialAD(activity, adId, this);
        return this.iad;
    }

    /**
     * This reads iad, so it must run after getIAD has created the ad; loadAd keeps that order.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder
                .build();
        // Auto-play starts muted under the WIFI policy, and the detail page plays with sound.
        option = builder.setAutoPlayMuted(true) // 设置自动播放时静音
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI.getPolicy()) // 设置自动播放视频广告的规则
                .setDetailPageMuted(false) // 设置视频详情页的声音
                .build(); // 返回Option对象

        iad.setVideoOption(option);
        // With a minimum of 5 and a maximum of 60, a 45-second video is kept, while a 3-second or
        // a 90-second video is filtered out.
        iad.setMinVideoDuration(VIDEO_DURATION_SETTING_MIN);//小于该时间的视频广告将被滤掉
        iad.setMaxVideoDuration(VIDEO_DURATION_SETTING_MAX);//大于该时间的视频广告将被滤掉
        iad.setVideoPlayPolicy(1);// 视频播放策略
    }


    @Override
    public void onADReceive() {
        // 视频类广告时监听视频播放事件
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }
        LogUtils.adLog("Gdt Interstitial 广告加载成功 " + "eCPMLevel = " + iad.getECPMLevel());
        // Loading and showing are one step: show runs right after receipt, with no caller
        // involvement.
        iad.show();// 广告加载成功后直接展示

    }

    @Override
    public void onVideoCached() {
        LogUtils.adLog("Gdt Interstitial onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        // The message records the SDK code, the SDK message and the ad id, and it is the only
        // trace of a failure because no caller listener is notified.
        String failureMessage = "YLH UnifiedInterstitial onError," + "code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + adId;
        AdvertHttpBusiness.requestOperateRemarkLog(mActivity, adId, AdPlatform.YLH, AdType.INTERSTITIAL_AD, adKey, AdAction.SDK_FAILED, null, failureMessage, null);
        LogUtils.adLog(failureMessage);

        AdunionBusinessUtil.showDebugMessage(failureMessage);
        AdunionSentryUtil.ylhErrorLog(failureMessage);
    }

    @Override
    public void onADOpened() {
        LogUtils.adLog("Gdt Interstitial onADOpened");
    }

    @Override
    public void onADExposure() {
        LogUtils.adLog("Gdt Interstitial onADExposure");
        // The show record is sent on exposure; onADOpened only logs.
        YLHADStaticUtil.interstitialLog(mActivity, adId, adKey, AdAction.SHOW);
    }

    @Override
    public void onADClicked() {
        // The click URL is read only when getExt is non-null; otherwise an empty string is logged.
        LogUtils.adLog("Gdt Interstitial onADClicked : " + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
        YLHADStaticUtil.interstitialLog(mActivity, adId, adKey, AdAction.CLICK);
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.adLog("Gdt Interstitial onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        LogUtils.adLog("Gdt Interstitial onADClosed");
    }

    @Override
    public void onVideoInit() {
        LogUtils.adLog("Gdt Interstitial onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        LogUtils.adLog("Gdt Interstitial onVideoLoading");
    }

    @Override
    public void onVideoReady(long videoDuration) {
        LogUtils.adLog("Gdt Interstitial onVideoReady" + ", duration = " + videoDuration);
    }

    @Override
    public void onVideoStart() {
        LogUtils.adLog("Gdt Interstitial onVideoStart");
    }

    @Override
    public void onVideoPause() {
        LogUtils.adLog("Gdt Interstitial onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        LogUtils.adLog("Gdt Interstitial onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogUtils.adLog("Gdt Interstitial onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        LogUtils.adLog("Gdt Interstitial onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        LogUtils.adLog("Gdt Interstitial onVideoPageClose");
    }

    @Override
    public void destroy() {
        // Releases the ad without clearing the field; the next loadAd closes and destroys it again
        // through getIAD before replacing it.
        if (iad != null) {
            iad.destroy();
        }
    }

    @Override
    public void loadAd(Activity activity, String adId, String adKey) {
        this.mActivity = activity;
        this.adId = adId;
        this.adKey = adKey;
        // Order matters: the ad must exist before setVideoOption configures it, and both must
        // finish before loadAD starts the request.
        iad = getIAD(activity, adId);
        setVideoOption();
        iad.loadAD();
    }
}
