/*
 * Loads and plays a Kuaishou rewarded video ad in two steps, preloadVideo followed by showVideo.
 * Both read and write the loaded ad, its position id and a per-show reward flag. preloadVideo
 * clears the earlier ad, requests a new one by numeric position id and tells the
 * VideoPreLoadListener whether it has one. showVideo runs only when an ad is present and enabled.
 * It resets the reward flag, attaches a listener that reports start and click to
 * AdvertHttpBusiness, and shows the ad. The reward is passed to the VideoPlayListener at close
 * only if the SDK confirmed it during that showing.
 */
package cn.lanlelin.adunion.ads.videos;

import android.app.Activity;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * 快手激励视频广告
 */
public class KSRewardVideoAd implements HDVideoAd{
    /**
     * Null between the start of a preload and a successful load, so showVideo falls back to the
     * toast in that window.
     */
    private KsRewardVideoAd mRewardVideoAd;
    /**
     * Set only by onRewardVerify and read when the page is dismissed; it decides whether onReward
     * fires.
     */
    private boolean rewardVerify;
    private String adId;
    @Override
    public void preloadVideo(final Activity context, final String codeId, final VideoPreLoadListener loadListener) {
        mRewardVideoAd = null;
        adId = codeId;
        // A code id that is not a decimal long throws NumberFormatException here, and no listener
        // is notified.
        long posId = Long.valueOf(codeId);
        KsScene scene = new KsScene.Builder(posId) // 此处为快手提供的posId
                .build();
        //加载广告的实现代码
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorMsg = "KSRewardVideoAd loadFullScreenVideoAd onError,code:" + code + " ; message:" + msg + " ; adId:" + codeId;
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ttErrorLog(errorMsg);
                // Failure is reported under REWARD_VIDEO_AD as SDK_FAILED, with no ad key or uuid
                // because none exist until showVideo.
                AdvertHttpBusiness.requestOperateRemarkLog(context, codeId, AdPlatform.KUAI_SHOU, AdType.REWARD_VIDEO_AD, null,
                        AdAction.SDK_FAILED, null, errorMsg,null);
                if (loadListener != null) {
                    loadListener.onLoadFailed(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // A null or empty list is a failure. Only the first ad is kept.
                if (adList != null && adList.size() > 0) {
                    mRewardVideoAd = adList.get(0);
                    LogUtils.adLog("KSRewardVideoAd 激励视频广告请求成功");
                    if (loadListener != null) {
                        loadListener.onLoadedSuccess();
                    }
                } else if (loadListener != null) {
                    // Code -1 marks an empty or null result, which the SDK does not treat as an
                    // error.
                    loadListener.onLoadFailed(-1, "KSRewardVideoAd 无广告");
                }
            }
        });
    }

    @Override
    public void showVideo(final Activity context, final String adKey, final String uuid, final VideoPlayListener playListener) {
        // When there is no usable ad, the VideoPlayListener receives no callback at all; only the
        // log and the toast record the attempt.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            // Each show earns its own reward.
            rewardVerify = false;
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.adLog("KSRewardVideoAd 激励视频广告点击");
                    AdvertHttpBusiness.requestOperateRemarkLog(context, adId, AdPlatform.KUAI_SHOU, AdType.REWARD_VIDEO_AD, adKey,
                            AdAction.CLICK, uuid, null,null);
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.adLog("KSRewardVideoAd 激励视频广告关闭");
                    // The reward goes out only if onRewardVerify ran earlier in this showing. If
                    // the user closes before verification, only onAdClose fires.
                    if (rewardVerify) {
                        if(playListener != null) playListener.onReward();
                    }
                    if(playListener != null) playListener.onAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.adLog("KSRewardVideoAd 激励视频广告播放出错");
                    // The integer extra becomes the message string, so code 3 with extra 7 reaches
                    // the listener as (3, "7").
                    if(playListener != null) playListener.onError(code, String.valueOf(extra));
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.adLog("KSRewardVideoAd 激励视频广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.adLog("KSRewardVideoAd 激励视频广告播放开始");
                    // Reports SHOW with the stored adId and this call's adKey and uuid, then tells
                    // the listener the ad is on screen.
                    AdvertHttpBusiness.requestOperateRemarkLog(context, adId, AdPlatform.KUAI_SHOU, AdType.REWARD_VIDEO_AD, adKey,
                            AdAction.SHOW, uuid, null,null);
                    if(playListener != null) playListener.onAdShow();
                }

                @Override
                public void onRewardVerify() {
                    // Dismissal may come before or after this in the SDK's sequence; only a
                    // verification that happens before the close results in onReward.
                    rewardVerify = true;
                }

            });
            // Passing null for the second argument uses the SDK's default display settings.
            mRewardVideoAd.showRewardVideoAd(context, null);
        } else {
            LogUtils.adLog("KSRewardVideoAd 暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            ToastShow.showMsg("Ks,暂无可用,请重试");
        }
    }

    @Override
    public void destory() {

    }
}
