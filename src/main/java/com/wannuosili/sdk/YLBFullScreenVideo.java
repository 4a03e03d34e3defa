/*
 * Wraps a WNRewardVideoAd behind HDVideoAd in two steps. preloadVideo requests an ad and keeps it
 * only once it has loaded; showVideo plays that kept ad once and then drops it, so each show needs
 * a new preload. Load failures go to the server log, the ad log, the debug message and the
 * listener. During play, show and click are logged with the ad key and uuid. On close, the
 * listener gets onReward first if the SDK verified the reward, then onAdClose.
 */
package com.wannuosili.sdk;

import android.app.Activity;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.ads.videos.HDVideoAd;
import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

/*优量宝的激励视频广告*/
public class YLBFullScreenVideo implements HDVideoAd {

    /**
     * Set only after a successful load, and cleared on each new preload and after each show; null
     * means no ad is ready to play.
     */
    private WNRewardVideoAd mRewardVideoAd;
    private String codeId;
    /**
     * Written by onRewardVerify during play and read on close; it is reset before each show so
     * that a verified earlier play cannot reward a later one.
     */
    private boolean rewardVerify; // 是否奖励验证通过

    @Override
    public void preloadVideo(final Activity activity, final String codeId, final VideoPreLoadListener loadListener) {
        this.codeId = codeId;
        // Clearing the field first means a show during loading, or after a failed load, finds no
        // ad rather than an older one.
        mRewardVideoAd = null;
        final WNRewardVideoAd rewardVideoAd = new WNRewardVideoAd(activity, codeId);
        rewardVideoAd.loadAd(new WNRewardVideoAd.LoadListener() {
            @Override
            public void onError(int code, String message) {
                String msg = "YLB loadRewardVideoAd onError,code:" + code + " ; message:" + message + " ; adId:" + codeId;
                AdvertHttpBusiness.requestOperateRemarkLog(activity, codeId, AdPlatform.YLB, AdType.REWARD_VIDEO_AD,
                        null, AdAction.SDK_FAILED, null, msg, null);
                LogUtils.adLog(msg);
                AdunionBusinessUtil.showDebugMessage(msg);
                if (loadListener != null) {
                    loadListener.onLoadFailed(code, message);
                }
            }

            @Override
            public void onRewardVideoLoad() {
                LogUtils.adLog("YLB rewardVideoAd loaded");
                mRewardVideoAd = rewardVideoAd;
                if (loadListener != null) {
                    loadListener.onLoadedSuccess();
                }
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final String adKey, final String uuid, final VideoPlayListener playListener) {
        // Without a loaded ad the call only logs and returns, so the play listener gets no
        // callback at all.
        if (mRewardVideoAd == null) {
            LogUtils.adLog("YLB 请先加载广告");
            return;
        }
        //每次展示前重置奖励验证结果
        rewardVerify = false;
        mRewardVideoAd.showAd(activity, new WNRewardVideoAd.InteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.adLog("YLB rewardVideoAd show");
                AdvertHttpBusiness.requestOperateRemarkLog(activity, codeId, AdPlatform.YLB, AdType.REWARD_VIDEO_AD,
                        adKey, AdAction.SHOW, uuid, null, null);
                if (playListener != null) {
                    playListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.adLog("YLB rewardVideoAd click");
                AdvertHttpBusiness.requestOperateRemarkLog(activity, codeId, AdPlatform.YLB, AdType.REWARD_VIDEO_AD,
                        adKey, AdAction.CLICK, uuid, null, null);
            }

            @Override
            public void onVideoComplete() {
                LogUtils.adLog("YLB rewardVideoAd complete");
            }

            @Override
            public void onVideoError(int code, String message) {
                LogUtils.adLog("YLB rewardVideoAd error,code:" + code + " ; message:" + message + " ; adId:" + codeId);
                if (playListener != null) {
                    // The SDK's code and message go only to the log; the listener always gets -1
                    // and a fixed text.
                    playListener.onError(-1, "优量宝激励视频播放出错");
                }
            }

            @Override
            public void onRewardVerify(boolean verify) {
                rewardVerify = verify;
            }

            @Override
            public void onAdClose() {
                LogUtils.adLog("YLB rewardVideoAd close");
                //奖励验证通过时先回调发放奖励，再回调关闭
                if (rewardVerify && playListener != null) {
                    playListener.onReward();
                }
                if (playListener != null) {
                    playListener.onAdClose();
                }
            }
        });
        // 每条广告只展示一次
        mRewardVideoAd = null;
    }

    @Override
    public void destory() {
    }
}
