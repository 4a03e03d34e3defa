/*
 * Loads and plays a full-screen video through the ByteDance mediation SDK, which may fill the slot
 * from another ad network. preloadVideo releases any earlier ad, builds a fresh TTFullVideoAd for
 * the unit id and loads it with a reward slot configuration. It reports success or failure to the
 * VideoPreLoadListener. showVideo must follow a preload: it shows the stored ad, and at display
 * time it records which underlying network and code id actually served it. Show and click reports
 * carry both the mediation unit and that serving network, while close always grants the reward and
 * then closes.
 */
package cn.lanlelin.adunion.ads.videos;

import android.app.Activity;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;

/**
 * TTUnion 全屏视频广告
 */
public class TTUnionFullVideoAd implements HDVideoAd{
    /**
     * Replaced by every preloadVideo call and released through destory; showVideo dereferences it
     * directly, so a preload must come first.
     */
    private TTFullVideoAd mTTFullVideoAd;
    /**
     * Saved from preloadVideo so that the show and click reports in showVideo carry the mediation
     * unit id.
     */
    private String adUnitId;
    /**
     * Filled when the ad is shown, from the serving network's code id, and reused for click
     * reports. A click before any show would report null.
     */
    private String trueLeagueCodeId;
    /**
     * Platform type translated by AdvertHttpBusiness.getAdPlatform from the SDK's network platform
     * id at show time; it is reused by the click report.
     */
    private Integer trueLeagueType;
    @Override
    public void preloadVideo(final Activity context, final String adUnitId, final VideoPreLoadListener loadListener) {
        // The parameter shadows the field, so the load callbacks below use the parameter while
        // showVideo uses this stored copy.
        this.adUnitId = adUnitId;
        // Every preload releases the earlier ad object and builds a new one, and showVideo and
        // destory act on the most recent one.
        destory();
        mTTFullVideoAd = new TTFullVideoAd(context, adUnitId);
        // Video playback options come from VideoOptionUtil, so every full-screen load shares one
        // configuration.
        TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();
        // The slot requests a reward named 金币 with amount 3 for the configured user id, along with
        // a fixed media-extra string and orientation value.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(AdConfig.userID)
                .setMediaExtra("media_extra")
                .setOrientation(1);
        mTTFullVideoAd.loadFullAd(builder.build(), new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                String errorMsg = "TTUnion loadFullScreenVideoAd onError,code:" + adError.code + " ; message:" + adError.message + " ; adId:" + adUnitId;
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ttErrorLog(errorMsg);
                // Reported as SDK_FAILED under TT_UNION with no ad key or uuid, since neither
                // exists until showVideo.
                AdvertHttpBusiness.requestOperateRemarkLog(context, adUnitId, AdPlatform.TT_UNION, AdType.FULL_SCREEN_AD, null,
                        AdAction.SDK_FAILED, null, errorMsg,null);
                if (loadListener != null) {
                    loadListener.onLoadFailed(adError.code, adError.message);
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                LogUtils.adLog("onFullVideoAdLoad....加载成功！");
                if (loadListener != null) {
                    // Success is signalled on load. The cached callback only logs, so a listener
                    // may call showVideo before the video is cached.
                    loadListener.onLoadedSuccess();
                }
            }

            @Override
            public void onFullVideoCached() {
                LogUtils.adLog("onFullVideoCached....缓存成功！");
            }
        });
    }

    @Override
    public void showVideo(final Activity context, final String adKey, final String uuid, final VideoPlayListener playListener) {
        mTTFullVideoAd.showFullAd(context, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                LogUtils.adLog("onFullVideoAdShow");
                // The serving network is looked up only when the ad is shown, after mediation has
                // chosen it; the result is stored for the click report.
                trueLeagueType = AdvertHttpBusiness.getAdPlatform(mTTFullVideoAd.getAdNetworkPlatformId());
                trueLeagueCodeId = mTTFullVideoAd.getAdNetworkRitId();
                // requestOperateRemarkLog3 records both the mediation unit under TT_UNION and the
                // network and code id that actually served the ad.
                AdvertHttpBusiness.requestOperateRemarkLog3(context, adUnitId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.FULL_SCREEN_AD, adKey, AdAction.SHOW, uuid,null,null);
                if(playListener != null) playListener.onAdShow();
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.adLog("onFullVideoAdClick");
                AdvertHttpBusiness.requestOperateRemarkLog3(context, adUnitId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.FULL_SCREEN_AD, adKey, AdAction.CLICK, uuid,null,null);
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.adLog("onFullVideoAdClosed");
                // Closing always fires onReward before onAdClose, whether the video was completed,
                // skipped or failed.
                if(playListener != null) playListener.onReward();
                if(playListener != null) playListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.adLog("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                LogUtils.adLog("onVideoError");
                // The SDK gives no error details here, so the listener receives a fixed code of -1
                // and a fixed message.
                if(playListener != null) playListener.onError(-1, "全屏播放出错");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.adLog("onSkippedVideo");
                if(playListener != null) playListener.onSkippedVideo();
            }

        });
        // Logged right after showFullAd is requested, so the values are those the SDK holds at
        // that moment, possibly before onFullVideoAdShow runs.
        LogUtils.adLog("adNetworkPlatformId: " + mTTFullVideoAd.getAdNetworkPlatformId()
                + "   adNetworkRitId："+mTTFullVideoAd.getAdNetworkRitId()  + "   preEcpm: " + mTTFullVideoAd.getPreEcpm());
    }

    @Override
    public void destory() {
        // The null check lets preloadVideo call this before any ad exists.
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
    }
}
