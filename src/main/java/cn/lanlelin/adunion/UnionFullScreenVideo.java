/*
 * Preloads a full-screen or reward video ad from one of several platforms and shows it later.
 * loadVideoAd reads the league type, ad-type flags and debug text from either of two flow types
 * and rejects unsupported platforms. It then picks a player by platform and flag, keeping the
 * player in huiduVideoAd and its description in message. The player preloads through the caller's
 * listener, and each failure raised here reports code -1 through onLoadFailed. showVideo uses the
 * stored player, so it depends on a prior loadVideoAd, and onDestroy releases it.
 */
package cn.lanlelin.adunion;

import android.app.Activity;

import cn.lanlelin.adunion.ads.videos.HDVideoAd;
import cn.lanlelin.adunion.ads.videos.KSFullVideoAd;
import cn.lanlelin.adunion.ads.videos.KSRewardVideoAd;
import cn.lanlelin.adunion.ads.videos.TTUnionFullVideoAd;
import cn.lanlelin.adunion.ads.videos.TTUnionRewardVideoAd;
import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;

import com.bytedance.sdk.openadsdk.TTADFullScreenVideoPlayer;
import com.bytedance.sdk.openadsdk.TTADRewardVideoPlayer;
import com.qq.e.ads.YLHFullScreenVideoPlayer;
import com.qq.e.ads.YLHRewardVideoPlayer;
import com.wannuosili.sdk.YLBFullScreenVideo;

public class UnionFullScreenVideo {

    /**
     * Description of the last chosen player, reused in failure texts and re-logged by showVideo.
     * Branches that only log a literal string leave it unchanged, so it may still carry an earlier
     * call's text.
     */
    String message;

    /**
     * Reset at the start of every loadVideoAd and set by at most one switch case; onDestroy calls
     * destory on it.
     */
    HDVideoAd huiduVideoAd;

    public void onDestroy() {
        if (huiduVideoAd != null) {
            huiduVideoAd.destory();
        }

    }



    /**
     * object may be a FlowPolicyPriceDetailDto or an AdFlowVo. Any other type, or null, leaves
     * lType 0 and both flags false, so a supported check on 0 decides what follows. huiduVideoAd
     * is reset, so a call that creates no player fails rather than preloading an earlier one.
     */
    public void loadVideoAd(Activity context, Object object, String adKey, VideoPreLoadListener videoPreLoadListener) {
        huiduVideoAd = null;
        int lType = 0;
        boolean fullScreenAd = false;
        boolean rewardAd = false;
        String debugMsg=null;
        if (object instanceof FlowPolicyPriceDetailDto) {
            FlowPolicyPriceDetailDto flowVo = (FlowPolicyPriceDetailDto) object;
            lType = flowVo.getLeagueType();
            fullScreenAd = flowVo.isFullScreenVideoAdType();
            rewardAd = flowVo.isRewardVideoAdType();
             // debugMsg is appended to each log line; when it is null, string concatenation writes
             // the text null, e.g. 穿山甲的全屏视频广告,null.
             debugMsg=flowVo.debugMsg;
        } else if (object instanceof AdFlowVo) {
            AdFlowVo flowVo = (AdFlowVo) object;
            lType = flowVo.leagueType;
            fullScreenAd = flowVo.isFullScreenVideoAdType();
            rewardAd = flowVo.isRewardVideoAdType();
            debugMsg=flowVo.debugMsg;

        }

        if (!AdConfig.isSupportAdPlatForm(lType)) {
            if (videoPreLoadListener != null) {
                // This text appends the message field, which here still holds the previous call's
                // description, or null on a first call, giving FullScreen不支持,null.
                videoPreLoadListener.onLoadFailed(-1, "FullScreen不支持," + message);
            }
            return;
        }
        // Each case matches the platform named in its debug text. Full-screen is tested
        // before reward, so if both flags are true the full-screen player wins.
        switch (lType) {
            // TT: full-screen gives TTADFullScreenVideoPlayer, reward gives TTADRewardVideoPlayer,
            // and neither flag leaves no player.
            case AdPlatform.TTAD:
                if (fullScreenAd) {
                    huiduVideoAd = new TTADFullScreenVideoPlayer();
                    message = "穿山甲的全屏视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);

                } else if (rewardAd) {
                    message = "穿山甲的激励视频广告," + debugMsg;
                    huiduVideoAd = new TTADRewardVideoPlayer();
                    AdunionBusinessUtil.showDebugMessage(message);
                } else {
                    message = "未知类型的视频广告：穿山甲," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                }

                break;
            // YLH mirrors TT with the YLH players; its unknown-type log does not update message.
            case AdPlatform.YLH:
                if (fullScreenAd) {
                    huiduVideoAd = new YLHFullScreenVideoPlayer();
                    message = "优量汇的全屏视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else if (rewardAd) {
                    huiduVideoAd = new YLHRewardVideoPlayer();
                    message = "优量汇的激励视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else {
                    AdunionBusinessUtil.showDebugMessage("未知类型的视频广告：优量汇," + debugMsg);
                }


                break;
            // The Felink and Huidu cases create no player, so they reach the "未实现" failure.
            case AdPlatform.FELING:
                if (fullScreenAd) {
                    message = "风灵的全屏视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else if (rewardAd) {
                    message = "风灵的激励视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else {
                    AdunionBusinessUtil.showDebugMessage("未知类型的视频广告：风灵," + debugMsg);
                }

                break;
            case AdPlatform.HUIDU:
                AdunionBusinessUtil.showDebugMessage("自营的视频广告,暂不支持" + debugMsg);
                break;
            // YLB builds a player only for the reward flag, and that player is YLBFullScreenVideo;
            // a full-screen flag logs and creates none, so it ends in the 未实现 failure.
            case AdPlatform.YLB:
                if (fullScreenAd) {
                    message = "优量宝的全屏视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else if (rewardAd) {
                    message = "优量宝的激励视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                    huiduVideoAd = new YLBFullScreenVideo();
                } else {
                    AdunionBusinessUtil.showDebugMessage("未知类型的视频广告：优量宝," + debugMsg);
                }

                break;
            // TT union uses TTUnionFullVideoAd or TTUnionRewardVideoAd in the same flag order.
            case AdPlatform.TT_UNION:
                if (fullScreenAd) {
                    huiduVideoAd = new TTUnionFullVideoAd();
                    message = "穿山甲聚合联盟的全屏视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else if (rewardAd) {
                    huiduVideoAd = new TTUnionRewardVideoAd();
                    message = "穿山甲聚合联盟的激励视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else {
                    AdunionBusinessUtil.showDebugMessage("未知类型的视频广告：穿山甲聚合联盟," + debugMsg);
                }

                break;
            case AdPlatform.KUAI_SHOU:

                // Kuaishou likewise maps full-screen to KSFullVideoAd and reward to
                // KSRewardVideoAd.
                if (fullScreenAd) {
                    huiduVideoAd = new KSFullVideoAd();
                    message = "快手的全屏视频广告," + debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else if (rewardAd) {
                    huiduVideoAd = new KSRewardVideoAd();
                    message = "快手的激励视频广告,"+ debugMsg;
                    AdunionBusinessUtil.showDebugMessage(message);
                } else {
                    AdunionBusinessUtil.showDebugMessage("未知类型的视频广告：快手," + debugMsg);
                }
                break;
            default:
                // Reached by a type that passed the support check but has no case here; no player
                // is made.
                AdunionBusinessUtil.showDebugMessage("未知平台的视频广告,暂不支持" + debugMsg);
                break;
        }

        if (huiduVideoAd != null) {
            // The listener is passed on as is, even when null; the null checks in this method
            // guard only its own failure calls.
            huiduVideoAd.preloadVideo(context, adKey, videoPreLoadListener);
        } else {
            if (videoPreLoadListener != null) {
                // Example: a Felink record with the full-screen flag sets message to 风灵的全屏视频广告
                // plus debugMsg, so the listener gets -1 and FullScreen未实现 followed by that text.
                videoPreLoadListener.onLoadFailed(-1, "FullScreen未实现," + message);
            }
        }

    }


    /**
     * Checks only that a player exists, not that its preload finished; it re-logs message and
     * passes extraTxt, appId and callBack straight to the player.
     */
    public void showVideo(Activity activity, String extraTxt, String appId, VideoPlayListener callBack) {
        if (huiduVideoAd != null) {
            AdunionBusinessUtil.showDebugMessage(message);
            huiduVideoAd.showVideo(activity, extraTxt, appId, callBack);
        } else {
            AdunionBusinessUtil.showDebugMessage("showVideo 请检查");
        }


    }


}
