/*
 * Wraps the com.qq.e rewarded-video SDK behind the HDVideoAd interface, and this object is also
 * the SDK's listener for every callback. preloadVideo builds and loads a RewardVideoAD and reports
 * the outcome through the VideoPreLoadListener. showVideo then stores the per-show key, uuid and
 * VideoPlayListener and plays the loaded ad. The callbacks log, send show, click and failure
 * records through AdvertHttpBusiness, and forward events to whichever listeners were stored last.
 * preloadVideo must run before showVideo, because showing does nothing while no ad object exists.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.SystemClock;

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

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Map;

/**
 * Description 腾讯视频聚合,用于封装广点通广告的加载和展示
 */
public class YLHRewardVideoPlayer implements RewardVideoADListener, HDVideoAd {
    /**
     * Rebuilt on every preloadVideo and null until the first one, which is why showVideo checks it
     * before showing.
     */
    private RewardVideoAD rewardVideoAD;
    Activity mActivity;
    String adId;
    String adKey;
    String uuid;

    /**
     * loadListener comes from preloadVideo and playListener from showVideo; either may be null,
     * and each callback checks before using it.
     */
    VideoPreLoadListener loadListener;
    VideoPlayListener playListener;
    /**
     * Set by onReward and read in onADClose, so the caller hears of the reward only when the ad
     * closes.
     */
    private boolean rewardVerify; // 是否奖励验证通过

    @Override
    public void onADLoad() {
        // The expiry is treated as a point on the elapsedRealtime clock and shifted onto
        // wall-clock time; for example, an expiry 1,800,000 ms past elapsedRealtime is logged as
        // now plus 30 minutes.
        long expireTimestamp = rewardVideoAD.getExpireTimestamp();
        String expireTime = "" + "load ad success ! " + "expireTime = " +
                new Date(System.currentTimeMillis() + expireTimestamp - SystemClock.elapsedRealtime());
        LogUtils.adLog("GdtRewardVideo onADLoad " + "eCPMLevel = " +
                rewardVideoAD.getECPMLevel() + "\n" + expireTime);

        // Success is reported at load time; onVideoCached only logs, so the caller is never told
        // about caching.
        if (loadListener != null) {
            loadListener.onLoadedSuccess();
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.adLog("GdtRewardVideo onVideoCached");
    }

    @Override
    public void onADShow() {
        LogUtils.adLog("GdtRewardVideo onADShow");
        // The show record uses the adKey and uuid from the latest showVideo call.
        AdvertHttpBusiness.requestOperateRemarkLog(mActivity, adId, AdPlatform.YLH, AdType.REWARD_VIDEO_AD, adKey, AdAction.SHOW, uuid, null, null);
        if(playListener != null){
            playListener.onAdShow();
        }
    }

    @Override
    public void onADExpose() {
        LogUtils.adLog("GdtRewardVideo onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        LogUtils.adLog("GdtRewardVideo onReward");
        rewardVerify = true;// 奖励校验通过
    }

    @Override
    public void onADClick() {
        Map exts = rewardVideoAD.getExts();
        LogUtils.adLog("GdtRewardVideo onADClick " + "clickUrl: " + (String)exts.get("clickUrl"));
        AdvertHttpBusiness.requestOperateRemarkLog(mActivity, adId, AdPlatform.YLH, AdType.REWARD_VIDEO_AD, adKey, AdAction.CLICK, uuid, null, null);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.adLog("GdtRewardVideo onVideoComplete");
    }

    @Override
    public void onADClose() {
        LogUtils.adLog("GdtRewardVideo onADClose");
        // The reward is forwarded before onAdClose, so a caller can grant it before reacting to
        // the close.
        if(rewardVerify){
            if(playListener != null){
                playListener.onReward();
            }
        }
        if(playListener != null){
            playListener.onAdClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        String failureMessage = "YLH RewardVideo onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + adId;
        // Failure records carry no uuid, because an error may arrive before any showVideo call has
        // set one.
        AdvertHttpBusiness.requestOperateRemarkLog(mActivity, adId, AdPlatform.YLH, AdType.REWARD_VIDEO_AD, adKey, AdAction.SDK_FAILED, null, failureMessage, null);
        LogUtils.adLog(failureMessage);
        AdunionBusinessUtil.showDebugMessage(failureMessage);
        AdunionSentryUtil.ylhErrorLog(failureMessage);

        // Errors go to the load listener even when they happen after showVideo; the play listener
        // gets no call here.
        if(loadListener != null){
            loadListener.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void preloadVideo(Activity activity, String adId, VideoPreLoadListener listener) {
        this.mActivity = activity;
        this.adId = adId;
        this.loadListener = listener;
        // Passing this makes this object the receiver of every SDK callback in this class.
        rewardVideoAD = new RewardVideoAD(activity, adId, this, true);
        //请求视频广告
        rewardVideoAD.loadAD();
    }

    @Override
    public void showVideo(Activity activity, String adKey, String uuid, VideoPlayListener playListener) {
        // The activity replaces the one given to preloadVideo, so later show and click records use
        // the showing activity.
        this.mActivity = activity;
        this.adKey = adKey;
        this.playListener = playListener;
        this.uuid = uuid;
        // Each show earns its own reward.
        rewardVerify = false;
        //展示激励视频广告
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void destory() {
    }
}
