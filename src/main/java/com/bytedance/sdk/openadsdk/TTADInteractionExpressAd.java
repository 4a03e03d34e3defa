/*
 * Loads one interstitial express ad, renders it and shows it over the activity once rendering
 * succeeds. `loadAd` stores the activity and ids, creates the loader, asks for permissions and
 * then requests an ad. The load callback keeps the first ad in `mTTAd`, binds the listeners,
 * stamps `startTime` and calls `render`. `onRenderSuccess` then shows the ad and logs a fill. Load
 * errors go to the remark log, the debug message and Sentry, while show and click events go
 * through `TTADStaticUtil`. `destroy` releases whatever ad is currently held.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.ads.interaction.HDInteractionAd;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.util.List;

/**
 * 插屏广告类
 */

public class TTADInteractionExpressAd implements HDInteractionAd {
    private Activity mActivity;
    /**
     * The ad currently held: set on each non-empty load, released before being replaced and
     * released by `destroy`.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    /**
     * Makes the "downloading" message log once per instance, because nothing in this class sets it
     * back to false.
     */
    private boolean mHasShowDownloadActive = false;
    String adId;
    String adKey;
    /**
     * Set just before `render` so both render callbacks can log how many milliseconds rendering
     * took.
     */
    private long startTime = 0;

    /**
     * 释放素材资源
     */
    @Override
    public void destroy() {
        // Before the first non-empty load there is nothing to release.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void loadAd(Activity activity, String adId, String adKey) {
        mActivity = activity;
        this.adId = adId;
        this.adKey = adKey;
        //step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要使用activity
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //申请必要的权限
        TTAdSdkUtil.requestPermissionIfNecessary(activity);
        // The width is fixed at 300 dp with height 0, and `adId` is used as the SDK code id.
        loadInteractionExpressAd(adId, 300, 0);
    }

    /**
     * 加载插屏广告
     *
     * @param codeId 代码位Id
     */
    private void loadInteractionExpressAd(final String codeId, int expressViewWidth, int expressViewHeight) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();

        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // `codeId` here is the same `adId` that `loadAd` was given.
                String msg = "TT loadInteractionExpressAd onError," + "code:" + code + " ; message:" + message + " ; adId:" + codeId;
                // The failure is recorded as `SDK_FAILED` with the `adKey` from `loadAd`. Nothing
                // is shown and no retry is made.
                AdvertHttpBusiness.requestOperateRemarkLog(mActivity, codeId,
                        AdPlatform.TTAD,
                        AdType.INTERSTITIAL_AD,
                        adKey,
                        AdAction.SDK_FAILED,
                        null, msg, null);
                LogUtils.adLog(msg);
                AdunionBusinessUtil.showDebugMessage(msg);
                AdunionSentryUtil.ttErrorLog(msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list goes only to the debug message and Sentry, not the remark
                // log, and `mTTAd` keeps its previous value.
                if (ads == null || ads.size() == 0) {
                    AdunionBusinessUtil.showDebugMessage("穿山甲插屏广告加载为空 ");
                    AdunionSentryUtil.ttErrorLog("插屏广告加载为空 ,id=" + adId);
                    return;
                }
                // Only the first ad is used, and setAdCount(1) asks for one. A held earlier ad is
                // released first.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Taken immediately before `render`, so the durations logged in `onRenderFail` and
                // `onRenderSuccess` measure rendering alone.
                startTime = System.currentTimeMillis();
                // Rendering reports back through the listener bound above, and the ad is shown
                // only from `onRenderSuccess`.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // The callbacks read `mActivity`, `adId` and `adKey` when they fire, so a later `loadAd`
        // changes what an earlier ad logs.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.adLog("广告被点击");
                TTADStaticUtil.interstitialLog(mActivity, adId, adKey, AdAction.CLICK);

            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.adLog("广告展示");
                TTADStaticUtil.interstitialLog(mActivity, adId, adKey, AdAction.SHOW);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the milliseconds since `startTime`. No fill is logged and nothing is shown
                // on this path.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                LogUtils.adLog(msg + " code:" + code);
                AdunionSentryUtil.ttErrorLog("插屏广告渲染失败 " + msg + ",code=" + code + ",id=" + adId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                LogUtils.adLog("渲染成功");
                // Shows through the `mTTAd` field rather than the bound `ad` parameter. The two
                // are the same object unless a newer load has replaced the field.
                mTTAd.showInteractionExpressAd(mActivity);
                // `FILL` is logged only after a successful render and the show call, so a failed
                // render never counts as a fill.
                TTADStaticUtil.interstitialLog(mActivity, adId, adKey, AdAction.FILL);

            }

            @Override
            public void onAdDismiss() {
                LogUtils.adLog("广告关闭");
            }
        });
        //可选，下载监听设置（仅下载类广告）
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that are not of the download type get no download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.adLog("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag makes this message appear once for the lifetime of the instance, not
                // once per download.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtils.adLog("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.adLog("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.adLog("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.adLog("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.adLog("点击安装");
            }
        });
    }

}
