/*
 * Preloads one reward video ad and later shows it, forwarding SDK callbacks to a
 * `VideoPreLoadListener` and a `VideoPlayListener`. `preloadVideo` builds the request and stores
 * the loaded ad in `mttRewardVideoAd`. `showVideo` attaches interaction and download listeners,
 * shows the ad and then clears the field, so each loaded ad is shown at most once. The
 * `rewardVerify` field carries the verify result from `onRewardVerify` to `onAdClose`, where
 * `onReward` fires before `onAdClose`. Callers must call `preloadVideo`, wait for
 * `onLoadedSuccess` and only then call `showVideo`; a `showVideo` with no loaded ad does nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.ads.videos.HDVideoAd;
import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

public class TTADRewardVideoPlayer implements HDVideoAd {
    /**
     * Holds the loaded ad between the load callback and `showVideo`. It is null before a load
     * completes and after each show.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * The code id from the last `preloadVideo`, used by the show-time logs. Preloading again
     * changes what a pending show reports.
     */
    private String codeId;
    /**
     * Nothing in this class sets this to true, so the non-template request branch is the one that
     * runs.
     */
    private boolean mIsExpress = false;//是否请求模板广告
    /**
     * Set true on the first active download callback and back to false by `onIdle`, so the
     * "downloading" message logs once per download cycle.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Reset to false at the start of each show and set by `onRewardVerify`. `onAdClose` reads it
     * to decide whether to grant the reward.
     */
    private boolean rewardVerify;

    /**
     * Empty: nothing is released here and `mttRewardVideoAd` is left as it is.
     */
    @Override
    public void destory() {
    }

    @Override
    public void preloadVideo(Activity activity, String adId, VideoPreLoadListener preLoadListener) {
        this.codeId = adId;
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        TTAdSdkUtil.requestPermissionIfNecessary(activity);


        // The loader is created with the application context, while the permission request above
        // uses the activity.
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());

        //--------创建广告请求参数----------
        AdSlot adSlot = null;
        // The two requests differ only in the 500 x 500 accepted express size.
        if (mIsExpress) {
            //模版渲染的期望大小，单位为 dp
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(AdConfig.userID)//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(1) //期望视频的播放方向
                    .build();
        } else {
            //非模版渲染
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID(AdConfig.userID)//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(1)
                    .build();
        }
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                String msg = "TT loadRewardVideoAd onError," + "code:" + code + " ; message:" + message + " ; adId:" + adId;
                // `adKey` and `uuid` are null here because `preloadVideo` receives neither; only
                // show-time logs carry them.
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId,
                        AdPlatform.TTAD,
                        AdType.REWARD_VIDEO_AD,
                        null,
                        AdAction.SDK_FAILED,
                        null, msg, null);
                LogUtils.adLog(msg);
                LogUtils.adLog(message);
                AdunionBusinessUtil.showDebugMessage(msg);
                AdunionSentryUtil.ttErrorLog(msg);

                // The preload listener gets the raw SDK code and message, not the combined log
                // string.
                if (preLoadListener != null) {
                    preLoadListener.onLoadFailed(code, message);
                }

            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.adLog("onRewardVideoCached");
                LogUtils.adLog("rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.adLog("onRewardVideoAdLoad");
                // `getAdType` turns the numeric reward video type into a readable label for this
                // log line.
                LogUtils.adLog("rewardVideoAd loaded " + "广告类型：" + getAdType(ad.getRewardVideoAdType()));

                // A new load overwrites any earlier ad that was loaded but not yet shown.
                mttRewardVideoAd = ad;

                if (preLoadListener != null) {
                    preLoadListener.onLoadedSuccess();
                }
            }

        });
    }

    /**
     * Maps 0, 1 and 2 to labels. Any other value falls through to the unknown label, so 5 gives
     * "未知类型+type=5".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
        }
        return "未知类型+type=" + type;
    }

    @Override
    public void showVideo(Activity activity, String adKey, String uuid, VideoPlayListener videoPlayListener) {
        // With no loaded ad the call returns silently and `videoPlayListener` receives nothing.
        if (mttRewardVideoAd != null) {
            //每次展示前重置奖励验证结果，避免沿用上一条广告的结果
            rewardVerify = false;

            // Listeners are attached per show so their logs carry this call's adKey and
            // uuid.
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    LogUtils.adLog("rewardVideoAd show");
                    // The show is logged with the `codeId` field plus this call's `adKey` and
                    // `uuid`.
                    AdvertHttpBusiness.requestOperateRemarkLog(activity, codeId,
                            AdPlatform.TTAD,
                            AdType.REWARD_VIDEO_AD,
                            adKey,
                            AdAction.SHOW,
                            uuid, null, null);
                    if (videoPlayListener != null) {
                        videoPlayListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    LogUtils.adLog("rewardVideoAd bar click");
                    // A bar click is logged only and is not forwarded to `videoPlayListener`.
                    AdvertHttpBusiness.requestOperateRemarkLog(activity, codeId,
                            AdPlatform.TTAD,
                            AdType.REWARD_VIDEO_AD,
                            adKey,
                            AdAction.CLICK,
                            uuid, null, null);
                }

                @Override
                public void onAdClose() {
                    LogUtils.adLog("rewardVideoAd close");
                    //奖励验证通过时先回调发放奖励，再回调关闭
                    if (rewardVerify) {
                        // A verified reward fires `onReward` just before `onAdClose`. If
                        // verification was true, the listener sees `onReward` then `onAdClose`; if
                        // false or never reported, it sees only `onAdClose`.
                        if (videoPlayListener != null) {
                            videoPlayListener.onReward();
                        }
                    }
                    if (videoPlayListener != null) {
                        videoPlayListener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.adLog("rewardVideoAd complete");

                }

                @Override
                public void onVideoError() {
                    LogUtils.adLog("rewardVideoAd error");
                    AdunionSentryUtil.ttErrorLog("激励视频广告失败 onVideoError,id=" + codeId);
                    if (videoPlayListener != null) {
                        // Playback errors always reach the listener with code -1, not an SDK code.
                        videoPlayListener.onError(-1, "激励视频播放出错");
                    }
                }

                //奖励验证回调，记录是否有效，关闭时据此发放奖励
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // The last verify callback wins. The value persists until the next `showVideo`
                    // resets it.
                    TTADRewardVideoPlayer.this.rewardVerify = rewardVerify;
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.adLog("rewardVideoAd has onSkippedVideo");
                    if (videoPlayListener != null) {
                        videoPlayListener.onSkippedVideo();
                    }
                }
            });


            //设置下载监听
            mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // Clearing the flag lets the next active download log its message again.
                    mHasShowDownloadActive = false;

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        LogUtils.adLog("下载中，点击下载区域暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    LogUtils.adLog("下载暂停，点击下载区域继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    LogUtils.adLog("下载失败，点击下载区域重新下载");

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    LogUtils.adLog("下载完成，点击下载区域重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d("DML", "onInstalled==" + "," + "fileName=" + fileName + ",appName=" + appName);
                    LogUtils.adLog("安装完成，点击下载区域打开");
                }
            });

            //step6:在获取到广告后展示
            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Cleared right after the show call so that a second `showVideo` does nothing without
            // a new preload. The listeners attached above keep working because none of them read
            // this field.
            mttRewardVideoAd = null;
        }
    }
}
