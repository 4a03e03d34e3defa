/*
 * Loads and plays a Kuaishou full-screen video ad in two calls, preloadVideo and then showVideo,
 * sharing the loaded ad and its position id through two fields. preloadVideo clears the previous
 * ad, requests a new one by numeric position id, keeps the first result and tells the
 * VideoPreLoadListener whether loading succeeded. showVideo plays the kept ad only if it exists
 * and the SDK still reports it enabled; otherwise it logs and shows a toast. During playback,
 * start and click are reported to AdvertHttpBusiness and forwarded to the VideoPlayListener, and
 * closing the page always grants the reward.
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
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * 快手全屏视频广告
 */
public class KSFullVideoAd implements HDVideoAd{
    /**
     * Null until a load succeeds, and reset to null at the start of every preload. A showVideo
     * call made while a load is still pending therefore takes the toast branch.
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Remembers the code id of the latest preload, because showVideo receives only the ad key and
     * uuid but its reports need the ad id too.
     */
    private String adId;
    @Override
    public void preloadVideo(final Activity context, final String codeId, final VideoPreLoadListener loadListener) {
        mFullScreenVideoAd = null;
        adId = codeId;
        // The code id must be a decimal long. Any other text throws NumberFormatException here,
        // before the request is made or any listener is called.
        long posId = Long.valueOf(codeId);
        KsScene scene = new KsScene.Builder(posId) // 此处为快手提供的posId
                .build();

        //加载广告的实现代码
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                // Failure details are logged locally, shown as a debug message, sent to Sentry and
                // reported as SDK_FAILED. The report has a null ad key, since no key is known at
                // load time.
                String errorMsg = "KsFullVideoAd loadFullScreenVideoAd onError,code:" + code + " ; message:" + msg + " ; adId:" + codeId;
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ttErrorLog(errorMsg);
                AdvertHttpBusiness.requestOperateRemarkLog(context, codeId, AdPlatform.KUAI_SHOU, AdType.FULL_SCREEN_AD, null,
                        AdAction.SDK_FAILED, null, errorMsg,null);
                if (loadListener != null) {
                    // The listener receives the SDK's raw code and message, not the combined
                    // errorMsg.
                    loadListener.onLoadFailed(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                // A null or empty list is a failure. Only the first ad is kept; any others are
                // dropped.
                if (adList != null && adList.size() > 0) {
                    mFullScreenVideoAd = adList.get(0);
                    LogUtils.adLog("KsFullVideoAd 全屏视频广告请求成功");
                    if (loadListener != null) {
                        loadListener.onLoadedSuccess();
                    }
                } else if (loadListener != null) {
                    // An empty result is reported with code -1 and a fixed message, because the
                    // SDK supplied no error of its own.
                    loadListener.onLoadFailed(-1, "KsFullVideoAd 无广告");
                }
            }

            @Override
            public void onRequestResult(int adNumber) {

            }
        });
    }


    @Override
    public void showVideo(final Activity context, final String adKey, final String uuid, final VideoPlayListener playListener) {
        // isAdEnable is checked as well as null because a loaded ad can still be refused by the
        // SDK, for example one kept from an earlier preload.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
            // 设置全屏视频广告交互回调
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.adLog("KsFullVideoAd 全屏视频广告点击");
                    // Click and start reports use the adId saved by preloadVideo together with
                    // this call's adKey and uuid, so every event of one showing shares the same
                    // uuid.
                    AdvertHttpBusiness.requestOperateRemarkLog(context, adId, AdPlatform.KUAI_SHOU, AdType.FULL_SCREEN_AD, adKey,
                            AdAction.CLICK, uuid, null,null);
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.adLog("KsFullVideoAd 全屏视频广告关闭");
                    // Closing always fires onReward before onAdClose, whether the video was
                    // watched, skipped or ended in error, because this ad type has no
                    // reward-verification callback.
                    if(playListener != null) playListener.onReward();
                    if(playListener != null) playListener.onAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.adLog("KsFullVideoAd 全屏视频广告播放出错");
                    // The SDK's integer extra is passed as the error message text; for example,
                    // code 3 with extra 7 reaches the listener as (3, "7").
                    if(playListener != null) playListener.onError(code, String.valueOf(extra));
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.adLog("KsFullVideoAd 全屏视频广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.adLog("KsFullVideoAd 全屏视频广告播放开始");
                    AdvertHttpBusiness.requestOperateRemarkLog(context, adId, AdPlatform.KUAI_SHOU, AdType.FULL_SCREEN_AD, adKey,
                            AdAction.SHOW, uuid, null,null);
                    // The SHOW report is sent before the listener's onAdShow, so the log records
                    // the impression even if the listener throws.
                    if(playListener != null) playListener.onAdShow();
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.adLog("KsFullVideoAd 全屏视频广告播放跳过");
                    if(playListener != null) playListener.onSkippedVideo();
                }
            });

            // 展示广告
            mFullScreenVideoAd.showFullScreenVideoAd(context, null);
        } else {
            LogUtils.adLog("KsFullVideoAd 暂无可用全屏视频广告，请等待缓存加载或者重新刷新");
            ToastShow.showMsg("Ks,暂无可用,请重试");
        }
    }

    @Override
    public void destory() {

    }
}
