/*
 * Preloads one full-screen video ad for a slot and plays it later. preloadVideo stores the slot
 * id, creates a loader and keeps the loaded ad in mttFullVideoAd. showVideo plays only if that
 * field is set: it binds interaction and download listeners, shows the ad, then clears the field.
 * Each loaded ad is therefore shown at most once, and another preloadVideo is needed before the
 * next show. showVideo's remote logs reuse the codeId from the latest preload, so preload must
 * come first; messages passed to showToastMsg go only to the ad log.
 */
package com.bytedance.sdk.openadsdk;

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

/*穿山甲的全屏视频广告*/
public class TTADFullScreenVideoPlayer implements HDVideoAd {

  /**
   * Created anew on each preload from the application context rather than the activity.
   */
  private TTAdNative mTTAdNative;

  private TTFullScreenVideoAd mttFullVideoAd;

  /**
   * Slot id of the latest preload; showVideo's show and click logs report against it.
   */
  private String codeId;

  /**
   * Reset in onIdle and set by the first progress callback, so the download hint is logged once
   * per download.
   */
  private boolean mHasShowDownloadActive = false;

  /**
   * Never set to true in this class, so preload always builds the non-express slot without a view
   * size.
   */
  private boolean mIsExpress = false;

  @Override
  public void preloadVideo(final Activity context, String codeId, final VideoPreLoadListener loadListener) {
    this.codeId = codeId;
    TTAdManager ttAdManager = TTAdSdk.getAdManager();

    TTAdSdkUtil.requestPermissionIfNecessary(context);

    //创建TTAdNative对象
    mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());

    AdSlot adSlot = null;
    // The express slot asks for a 500 x 500 dp template view; both branches request portrait
    // orientation 1.
    if (mIsExpress) {
      //模板广告期望的view宽、高，单位dp
      float expressViewWidth = 500;
      float expressViewHeight = 500;
      adSlot = new AdSlot.Builder()
          .setCodeId(codeId)
          .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
          .setSupportDeepLink(true)
          .setOrientation(1) //竖屏
          .build();
    } else {
      adSlot =
          new AdSlot.Builder()
              .setCodeId(codeId) //广告位id
              .setSupportDeepLink(true)
              .setOrientation(1) //竖屏
              .build();
    }
    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        String errorMsg = "TT loadFullScreenVideoAd onError,code:" + code + " ; message:" + message + " ; adId:" + codeId;
        LogUtils.adLog(errorMsg);
        showToastMsg(errorMsg);
        AdunionBusinessUtil.showDebugMessage(errorMsg);
        AdunionSentryUtil.ttErrorLog(errorMsg);
        // The ad key is null here because preload is not given one; only showVideo's logs carry
        // it.
        AdvertHttpBusiness.requestOperateRemarkLog(context, codeId, AdPlatform.TTAD, AdType.FULL_SCREEN_AD, null, AdAction.SDK_FAILED, null, errorMsg,null);
        if (loadListener != null) {
          loadListener.onLoadFailed(code, message);
        }
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        LogUtils.adLog("onFullScreenVideoAdLoad");
        showToastMsg("FullVideoAd loaded  广告类型：" + getAdType(ad.getFullVideoAdType()));
        // Kept for showVideo; a later successful preload overwrites this reference.
        mttFullVideoAd = ad;
        if (loadListener != null) {
          loadListener.onLoadedSuccess();
        }
      }

      @Override
      public void onFullScreenVideoCached() {
        LogUtils.adLog("onFullScreenVideoCached");
        showToastMsg("FullVideoAd video cached");
      }
    });
  }

  @Override
  public void showVideo(final Activity activity, final String adKey, final String uuid, final VideoPlayListener playListener) {
    // The field is null if no load has finished, the last load failed, or the ad was already
    // shown; in that case only a log line results.
    if (mttFullVideoAd != null) {
      mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
          showToastMsg("FullVideoAd show");

          AdvertHttpBusiness.requestOperateRemarkLog(activity, codeId, AdPlatform.TTAD, AdType.FULL_SCREEN_AD, adKey, AdAction.SHOW, uuid, null,null);
          if (playListener != null) {
            playListener.onAdShow();
          }
        }

        @Override
        public void onAdVideoBarClick() {
          showToastMsg("FullVideoAd bar click");
          AdvertHttpBusiness.requestOperateRemarkLog(activity, codeId, AdPlatform.TTAD, AdType.FULL_SCREEN_AD, adKey, AdAction.CLICK, uuid, null,null);
        }

        // The reward is granted on close whether the video completed or was skipped, and onReward
        // always fires before onAdClose.
        @Override
        public void onAdClose() {
          showToastMsg("FullVideoAd close");
          // 关闭时发放奖励
          if (playListener != null) {
            playListener.onReward();
          }
          if (playListener != null) {
            playListener.onAdClose();
          }
        }

        @Override
        public void onVideoComplete() {
          showToastMsg("FullVideoAd complete");
        }

        // A skip is reported to the listener, and the reward still follows when the ad closes.
        @Override
        public void onSkippedVideo() {
          showToastMsg("FullVideoAd skipped");
          if (playListener != null) {
            playListener.onSkippedVideo();
          }
        }
      });
      mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
        @Override
        public void onIdle() {
          // Clearing the flag here lets the next active download log its hint again.
          mHasShowDownloadActive = false;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
          LogUtils.adLog("onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

          if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            showToastMsg("下载中，点击下载区域暂停");
          }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
          LogUtils.adLog("onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
          showToastMsg("下载暂停，点击下载区域继续");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
          LogUtils.adLog("onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
          showToastMsg("下载失败，点击下载区域重新下载");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
          LogUtils.adLog("onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
          showToastMsg("下载完成，点击下载区域重新下载");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
          LogUtils.adLog("onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
          showToastMsg("安装完成，点击下载区域打开");
        }
      });
      // The ad is shown with the GAME_GIFT_BONUS scene and a null custom scene string.
      mttFullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
      // Cleared right after showing so the same ad cannot be shown twice; the listeners stay
      // attached to the ad object.
      mttFullVideoAd = null;
    } else {
      showToastMsg("请先加载广告");
    }
  }

  @Override
  public void destory() {

  }



  /**
   * No toast is displayed; the text only goes to the ad log.
   */
  private void showToastMsg(String msg) {
    LogUtils.adLog(msg);
  }

  /**
   * Used only for log text: 0, 1 and 2 get labels, and any other value, such as 5, returns the
   * unknown label ending in "type=5".
   */
  private String getAdType(int type) {
    switch (type) {
      case 0:
        return "普通全屏视频，type=" + type;
      case 1:
        return "Playable全屏视频，type=" + type;
      case 2:
        return "纯Playable，type=" + type;
    }
    return "未知类型+type=" + type;
  }

}
