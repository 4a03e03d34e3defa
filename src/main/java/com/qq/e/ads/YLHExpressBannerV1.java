/*
 * Loads one express feed ad and shows it as a banner inside a caller-supplied container, acting
 * both as the union's banner adapter and as the SDK listener. load stores the context, ids,
 * delegate and container, then the SDK calls back onADLoaded, which puts the first returned view
 * into the container and renders it. Render, exposure and click each report an event through
 * YLHADStaticUtil. Load failure is reported through AdvertHttpBusiness. Closing the ad or calling
 * destroy empties the container and destroys the current view, the state all callbacks share.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.UnionBanner;
import cn.lanlelin.adunion.ads.banner.HDBannerAd;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class YLHExpressBannerV1 implements NativeExpressAD.NativeExpressADListener, HDBannerAd {
    /**
     * The view currently shown. onADLoaded destroys the previous view before replacing it with the
     * new one.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    UnionBanner.Delegate delegate;
    Context mContext;
    String bannerId;
    String bannerAdKey;
    private ViewGroup container;
    /**
     * When true, a video ad is added and rendered only after onVideoCached. It starts false and
     * onADLoaded resets it to false for non-video ads, so with this initial value every ad is
     * added and rendered at once.
     */
    private boolean isPreloadVideo = false;

    /**
     * The SDK object keeps this instance as its listener, so all later callbacks use the fields
     * set here. Calling load again replaces the SDK object but keeps the current view until the
     * next onADLoaded destroys it.
     */
    @Override
    public void load(Activity activity, FrameLayout container, String bannerAdKey, String bannerId, UnionBanner.Delegate delegate) {
        this.mContext = activity;
        this.bannerId = bannerId;
        this.bannerAdKey = bannerAdKey;
        this.delegate = delegate;
        this.container = container;

        nativeExpressAD = new NativeExpressAD(activity, getMyADSize(), bannerId, this);
        VideoOption videoOption = getVideoOption();
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }
        nativeExpressAD.setMinVideoDuration(0);
        nativeExpressAD.setMaxVideoDuration(0);
        nativeExpressAD.setVideoPlayPolicy(1);
        // The result arrives later through onNoAD or onADLoaded; nothing is shown by this call
        // itself.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Failure is reported as SDK_FAILED through the remark log, together with the SDK code and
     * message. The delegate receives only the message.
     */
    @Override
    public void onNoAD(AdError adError) {
        String adErrorMsg = "YLH ExpressBanner onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + bannerId;
        AdvertHttpBusiness.requestOperateRemarkLog(mContext, bannerId, AdPlatform.YLH, AdType.EXPRESS_AD, bannerAdKey, AdAction.SDK_FAILED, null, adErrorMsg, null);
        LogUtils.adLog(adErrorMsg);
        AdunionBusinessUtil.showDebugMessage(adErrorMsg);
        if (delegate != null) {
            delegate.onAdFailed(adError.getErrorMsg());
        }
        // The error log is sent after the delegate is told, so an exception thrown by the delegate
        // would skip it.
        AdunionSentryUtil.ylhErrorLog(adErrorMsg);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // adList.get(0) below needs a non-empty list, and any further views in the list are
        // neither shown nor destroyed.
        LogUtils.adLog("YLHExpressBannerV1  onADLoaded: " + adList.size());
        // The previous view is destroyed before the container is cleared and reused, so only one
        // ad view is alive and attached at a time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // onADClosed may have hidden the container, so it is made visible again before the new
        // view goes in.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        nativeExpressADView = adList.get(0);
        LogUtils.adLog("YLHExpressBannerV1  onADLoaded ");
        // SDK_SUCCESS is logged on load, before rendering. FILL follows only in onRenderSuccess,
        // and SHOW only on exposure.
        AdvertHttpBusiness.requestOperateLog(mContext, bannerId, AdPlatform.YLH, AdType.EXPRESS_AD, bannerAdKey, AdAction.SDK_SUCCESS, null, null);
        // 2: video pattern
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(mediaListener);
            if (isPreloadVideo) {
                nativeExpressADView.preloadVideo();
            }
        } else {
            isPreloadVideo = false;
        }
        // Example: a non-video ad sets isPreloadVideo to false, so it is added and rendered here.
        // A video ad with preloading on skips this step and is rendered from onVideoCached
        // instead.
        if (!isPreloadVideo) {
            container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // A render failure is only logged. The delegate is not told, so the container stays
        // visible holding the unrendered view.
        LogUtils.adLog("YLHExpressBannerV1  onRenderFail");
        AdunionSentryUtil.ylhErrorLog("信息流banner广告渲染失败 ,id=" + bannerId);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtils.adLog("YLHExpressBannerV1  onRenderSuccess");
        YLHADStaticUtil.feedBannerLog(mContext, bannerId, bannerAdKey, AdAction.FILL);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtils.adLog("YLHExpressBannerV1  onADExposure");
        // The delegate's onAdPresent fires on exposure, not on load or render, and only after the
        // SHOW event is sent.
        YLHADStaticUtil.feedBannerLog(mContext, bannerId, bannerAdKey, AdAction.SHOW);
        if (delegate != null) {
            delegate.onAdPresent();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // The click URL from ext goes only to the local log. CLICK is reported with the ids stored
        // by load.
        LogUtils.adLog("YLHExpressBannerV1  onADClicked" + (String) nativeExpressADView.ext.get("clickUrl"));
        YLHADStaticUtil.feedBannerLog(mContext, bannerId, bannerAdKey, AdAction.CLICK);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtils.adLog("YLHExpressBannerV1  onADClosed");
        // 广告被关闭后释放资源
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        destroy();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogUtils.adLog("YLHExpressBannerV1  onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        LogUtils.adLog("YLHExpressBannerV1  onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        LogUtils.adLog("YLHExpressBannerV1  onADCloseOverlay");
    }

    /**
     * Set on a loaded view only when its pattern type is 2. Each callback logs, and only
     * onVideoCached changes the layout.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoInit: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(
                    AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            // Uses the outer field rather than the parameter, so the view rendered is the one most
            // recently stored by onADLoaded.
            LogUtils.adLog("YLHExpressBannerV1  onVideoCached");
            if (isPreloadVideo) {
                if (YLHExpressBannerV1.this.nativeExpressADView != null) {
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    container.addView(YLHExpressBannerV1.this.nativeExpressADView);
                    YLHExpressBannerV1.this.nativeExpressADView.render();
                }
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoStart: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(
                    AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoPause: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(
                    AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoComplete: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(
                    AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            LogUtils.adLog("YLHExpressBannerV1  onVideoPageClose");
        }
    };

    /**
     * Builds a new option on each call: auto-play policy 1, muted auto-play, and sound on in the
     * detail page. It never returns null, so load always applies it.
     */
    public VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        return builder.build();
    }

    /**
     * Returns a text summary of the title, description and pattern type, plus the video state for
     * pattern type 2. As a side effect it logs the eCPM level and video duration. Returns null
     * when no data is bound.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder info = new StringBuilder();
            info.append("title:");
            info.append(adData.getTitle());
            info.append(",");
            info.append("desc:");
            info.append(adData.getDesc());
            info.append(",");
            info.append("patternType:");
            info.append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                info.append(", video info: ");
                info.append(getVideoInfo(adData
                        .getProperty(AdData.VideoPlayer.class)));
            }
            LogUtils.adLog("YLHExpressBannerV1  eCPMLevel = " + adData.getECPMLevel() + " , videoDuration = " + adData.getVideoDuration());
            return info.toString();
        }
        return null;
    }

    /**
     * Returns null for a null player; otherwise returns text such as
     * {state:S,duration:D,position:P} built from the player's getters.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        return videoPlayer != null ? "{state:" + videoPlayer.getVideoState()
                + ",duration:" + videoPlayer.getDuration() + ",position:"
                + videoPlayer.getCurrentPosition() + "}" : null;
    }


    /**
     * Requests full width with automatic height.
     */
    private ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container.removeAllViewsInLayout();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }
}
