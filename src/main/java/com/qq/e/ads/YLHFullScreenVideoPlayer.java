/*
 * Wraps the SDK's unified interstitial ad in full-screen mode behind the union's two-step video
 * interface. preloadVideo creates and loads the ad and reports readiness to a load listener.
 * showVideo then stores the ad key, uuid and play listener and shows the ad. The SDK calls this
 * instance back for ad events and, for video ads, for media events, which become remark logs and
 * listener calls. showVideo must follow preloadVideo: it does nothing while no ad object exists,
 * and the exposure and click logs use the values it stores.
 */
package com.qq.e.ads;

import android.app.Activity;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.ads.videos.HDVideoAd;
import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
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

public class YLHFullScreenVideoPlayer implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, HDVideoAd {
    /**
     * Bounds passed to setMinVideoDuration and setMaxVideoDuration in setVideoOption.
     */
    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    public static final int VIDEO_DURATION_SETTING_MAX = 60;
    String adKey;
    String uuid;

    VideoPreLoadListener loadListener;
    VideoPlayListener playListener;
    private UnifiedInterstitialAD iad;
    private Activity mActivity;
    String adId;

    /**
     * getIAD closes and destroys any ad from an earlier preload first, so only one ad object is
     * held at a time.
     */
    public void preloadVideo(Activity activity,  String adId, VideoPreLoadListener loadListener) {
        this.mActivity = activity;
        this.adId = adId;
        this.loadListener = loadListener;
        iad = getIAD(activity, adId);
        // setVideoOption writes to iad, so it must run after getIAD assigns iad and before
        // loadFullScreenAD.
        setVideoOption();
        iad.loadFullScreenAD();
    }

    public void showVideo(Activity activity, String adKey, String uuid, VideoPlayListener playListener) {
        this.mActivity = activity;
        this.adKey = adKey;
        this.uuid = uuid;
        this.playListener = playListener;
        // Without a prior preloadVideo there is no ad, so the call returns without showing
        // anything, though the listener is still stored.
        if (iad != null) {
            iad.showFullScreenAD(activity);
        }
    }

    /**
     * Closes the current ad, then destroys it; nothing happens if no preload was made.
     */
    public void destory() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
    }

    private UnifiedInterstitialAD getIAD(Activity activity, String adId) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, adId, this);
        return iad;
    }
    /**
     * Auto-play uses the WIFI policy and starts muted, while the detail page plays with sound. The
     * duration bounds above and play policy 1 are applied to the same ad.
     */
    private void setVideoOption() {
        VideoOption.Builder builder =  new VideoOption.Builder();
        builder.build();
        VideoOption option =  builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI.getPolicy())
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(VIDEO_DURATION_SETTING_MIN);
        iad.setMaxVideoDuration(VIDEO_DURATION_SETTING_MAX);
        iad.setVideoPlayPolicy(1);
    }
    @Override
    public void onADReceive() {
        // 2: video pattern
        if (iad.getAdPatternType() == 2) {
            // Media callbacks are wired only for video ads, so a non-video ad never reaches
            // onVideoError or onVideoPageClose.
            iad.setMediaListener(this);
        }
        LogUtils.adLog("Gdt FullScreen Interstitial 广告加载成功" + " eCPMLevel = "
                + iad.getECPMLevel());
        if (loadListener != null) {
            loadListener.onLoadedSuccess();
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        String adErrorMsg = "YLH FullScreenVideo onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + adId;
        // adKey is null here because it is set only in showVideo. Failure is logged as SDK_FAILED.
        AdvertHttpBusiness.requestOperateRemarkLog(mActivity, adId, AdPlatform.YLH, AdType.FULL_SCREEN_AD, null, AdAction.SDK_FAILED, null, adErrorMsg, null);

        LogUtils.adLog(adErrorMsg);
        AdunionSentryUtil.ylhErrorLog(adErrorMsg);
        if (loadListener != null) {
            loadListener.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        LogUtils.adLog("Gdt FullScreen Interstitial onADOpened");
    }

    @Override
    public void onADExposure() {
        LogUtils.adLog("Gdt FullScreen Interstitial onADExposure");
        // adKey and uuid come from showVideo, so exposure and click are logged with the values of
        // the latest show.
        AdvertHttpBusiness.requestOperateRemarkLog(mActivity, adId, AdPlatform.YLH, AdType.FULL_SCREEN_AD, adKey, AdAction.SHOW, uuid, null, null);
        if (playListener != null) {
            playListener.onAdShow();
        }
    }

    @Override
    public void onADClicked() {
        LogUtils.adLog("Gdt FullScreen Interstitial onADClicked : "
                + (iad.getExt() != null ? iad.getExt().get("clickUrl") : ""));
        AdvertHttpBusiness.requestOperateRemarkLog(mActivity, adId, AdPlatform.YLH, AdType.FULL_SCREEN_AD, adKey, AdAction.CLICK, uuid, null, null);
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.adLog("Gdt FullScreen Interstitial onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        LogUtils.adLog("Gdt FullScreen Interstitial onADClosed");
        // Each close calls onReward and then onAdClose on the play listener; no check of how far
        // the video played is made here.
        if (playListener != null) {
            playListener.onReward();
        }
        if (playListener != null) {
            playListener.onAdClose();
        }
    }

    @Override
    public void onVideoInit() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoLoading");
    }

    @Override
    public void onVideoReady(long videoDuration) {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoReady, duration = "
                + videoDuration);
    }

    @Override
    public void onVideoStart() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoStart");
    }

    @Override
    public void onVideoPause() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoError, code = "
                + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
        // A playback error reaches the play listener as code -1 with a fixed message. The SDK code
        // and message go only to the debug display and the error log.
        AdunionBusinessUtil.showDebugMessage("优量汇全屏视频广告加载失败 " + adError.getErrorMsg());
        AdunionSentryUtil.ylhErrorLog("全屏视频广告视频有误" + adError.getErrorMsg() + ",code=" + adError.getErrorCode() + ",id=" + adId);
        if (playListener != null) {
            playListener.onError(-1, "Gdt FullScreen播放出错");
        }
    }

    @Override
    public void onVideoPageOpen() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        LogUtils.adLog("Gdt FullScreen Interstitial onVideoPageClose");
        // Closing the video detail page is reported to the play listener as a skip.
        if (playListener != null) {
            playListener.onSkippedVideo();
        }
    }

}
