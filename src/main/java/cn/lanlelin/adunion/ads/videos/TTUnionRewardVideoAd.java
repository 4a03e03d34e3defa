/*
 * Wraps one rewarded-video ad object so callers can preload a video and later show it, reporting
 * through VideoPreLoadListener and VideoPlayListener. preloadVideo must run before showVideo,
 * because it creates the ad object and stores the unit id that every later log line reuses. While
 * showing, the show callback records which network and network code id actually served the ad, and
 * the click callback logs with those same values. The reward is only passed on when the ad closes,
 * before onAdClose, and only if the verify callback set the flag.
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
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

public class TTUnionRewardVideoAd implements HDVideoAd {
    /**
     * Created anew by each preloadVideo call, so showVideo and destory act on whichever ad was
     * loaded last.
     */
    private TTRewardAd mttRewardAd;
    private String adUnitId;
    /**
     * Reset at each show and set by onRewardVerify, so a show earns only its own reward.
     */
    private boolean rewardVerify;

    /**
     * Both this and trueLeagueType stay null until onRewardedAdShow fills them from the serving
     * network.
     */
    private String trueLeagueCodeId;
    private Integer trueLeagueType;

    @Override
    public void preloadVideo(Activity context, String adUnitId, VideoPreLoadListener loadListener) {
        this.adUnitId = adUnitId;

        mttRewardAd = new TTRewardAd(context, adUnitId);
        // Ads start muted, with the app volume hint set to zero.
        TTVideoOption option = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0F)
                .build();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(option)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID(AdConfig.userID)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1); //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL

        mttRewardAd.loadRewardAd(builder.build(), new TTRewardedAdLoadCallback() {
            public void onRewardVideoLoadFail(final AdError loadAdError) {
                // One message, holding the SDK code, the SDK message and the unit id, goes to the
                // log, the debug display, the error reporter and the server log tagged SDK_FAILED,
                // and then to the caller.
                String errorMessage = "TTUnion loadRewardAd onError,code:" + loadAdError.code + " ; message:" + loadAdError.message + " ; adId:" + adUnitId;
                LogUtils.adLog(errorMessage);
                AdunionBusinessUtil.showDebugMessage(errorMessage);
                AdunionSentryUtil.ttErrorLog(errorMessage);
                AdvertHttpBusiness.requestOperateRemarkLog(context, adUnitId, AdPlatform.TT_UNION, AdType.REWARD_VIDEO_AD, null, AdAction.SDK_FAILED, null, errorMessage, null);
                // A null listener is allowed, and then only the logging happens.
                if (loadListener != null) {
                    loadListener.onLoadFailed(loadAdError.code, loadAdError.message);
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                // Callers are told of success here on load, not when the cache callback below
                // arrives.
                LogUtils.adLog("load RewardVideo ad success !");
                if (loadListener != null) {
                    loadListener.onLoadedSuccess();
                }
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.adLog("onRewardVideoCached....缓存成功");
            }
        });
    }

    @Override
    public void showVideo(Activity context, String adKey, String uuid, VideoPlayListener playListener) {
        // Cleared before each show so a reward verified during an earlier show can't carry over
        // into this one.
        rewardVerify = false;
        mttRewardAd.showRewardAd(context, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                LogUtils.adLog("onRewardedAdShow");
                // The serving network is read only at show time, because the unit id may be filled
                // by any network in the mediation group.
                trueLeagueType = AdvertHttpBusiness.getAdPlatform(mttRewardAd.getAdNetworkPlatformId());
                trueLeagueCodeId = mttRewardAd.getAdNetworkRitId();
                AdvertHttpBusiness.requestOperateRemarkLog3(context, adUnitId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.REWARD_VIDEO_AD, adKey, AdAction.SHOW, uuid, null, null);
                if (playListener != null) {
                    playListener.onAdShow();
                }
            }

            @Override
            public void onRewardClick() {
                LogUtils.adLog("onRewardClick");
                AdvertHttpBusiness.requestOperateRemarkLog3(context, adUnitId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.REWARD_VIDEO_AD, adKey, AdAction.CLICK, uuid, null, null);
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtils.adLog("onRewardedAdClosed");
                // onReward is fired before onAdClose; if verification never arrived or came back
                // false, only onAdClose is called.
                if (rewardVerify && playListener != null) {
                    playListener.onReward();
                }
                if (playListener != null) {
                    playListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.adLog("onVideoComplete");

            }

            @Override
            public void onVideoError() {
                LogUtils.adLog("onVideoError");
                if (playListener != null) {
                    // The SDK gives no code here, so -1 is passed with a fixed message.
                    playListener.onError(-1, "激励播放出错");
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                LogUtils.adLog("onRewardVerify");
                // Holds the latest verdict; a later false result would clear an earlier true one.
                rewardVerify = rewardItem.rewardVerify();
            }

            @Override
            public void onSkippedVideo() {
                if (playListener != null) {
                    playListener.onSkippedVideo();
                }
            }
        });

        // Logs the network ids and pre-ECPM straight after the show request, for debugging only.
        LogUtils.adLog("adNetworkPlatformId: " + mttRewardAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mttRewardAd.getAdNetworkRitId() + "   preEcpm: " + mttRewardAd.getPreEcpm());
    }

    @Override
    public void destory() {
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
    }
}
