/*
 * Loads one express banner ad into a caller's FrameLayout and keeps it there until it is disliked,
 * replaced or destroyed. load() clears the container, then defers the request until the container
 * has been laid out, so the ad can be sized to it. A successful load destroys any earlier ad,
 * binds listeners through bindAdListener (which also wires dislike handling and, for download ads,
 * a download listener) and starts rendering. The rendered view is added to the container only in
 * onRenderSuccess. The container and current ad live in fields shared by the callbacks and
 * destroy(), so load() must run before any of them can reach the container.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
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
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;

import java.util.List;

public class NativeBannerPlayer implements HDBannerAd {


    /**
     * Container the ad view is shown in; the callbacks read this field rather than load()'s
     * parameter, so after a second load() they all act on the newest container.
     */
    private FrameLayout mExpressContainer;

    /**
     * Ad currently held; a successful load destroys the previous one before replacing it, and
     * destroy() releases it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Timestamp taken just before render(), so the render callbacks log only the time spent
     * rendering.
     */
    private long startTime = 0;

    /**
     * Set by the first download progress callback so later progress callbacks skip the log;
     * nothing in this class resets it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * 设置广告的交互监听、dislike处理以及下载监听
     */
    private void bindAdListener(final Activity context, final TTNativeExpressAd ad, final String adId,
                                final String adKey) {
        // Click and show events are reported through TTADStaticUtil, while render failure only
        // reaches the logs and the error logger.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.adLog("TTBanner 广告被点击");
                TTADStaticUtil.bannerLog(context, adId, adKey, AdAction.CLICK);
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.adLog("TTBanner 广告展示");
                TTADStaticUtil.bannerLog(context, adId, adKey, AdAction.SHOW);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.adLog("TTBanner render fail:" + (System.currentTimeMillis() - startTime));
                LogUtils.test(msg + " code:" + code);
                AdunionSentryUtil.ttErrorLog("原生banner广告渲染失败 " + msg + ",code=" + code +",id="+adId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.adLog("TTBanner render suc:" + (System.currentTimeMillis() - startTime) );
                LogUtils.adLog("TTBanner 渲染成功");
                // Clearing first means a re-render or refresh replaces the old banner view instead
                // of stacking a second one.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                // FILL is reported only here, once a rendered view is actually attached.
                TTADStaticUtil.bannerLog(context, adId, adKey, AdAction.FILL);
            }
        });
        //dislike设置
        bindDislike(context, ad, false);
        // 交互类型4：下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.adLog("TTBanner 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Guards the log so it prints once, not on every progress tick.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogUtils.test("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.adLog("TTBanner 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.adLog("TTBanner 下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.adLog("TTBanner 安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.adLog("TTBanner 点击安装");
            }
        });
    }

    /**
     * 设置广告的不喜欢处理，可使用自定义样式或默认模板样式
     */
    private void bindDislike(final Activity activity, TTNativeExpressAd ad, boolean customStyle) {
        // The custom branch needs non-empty filter words; with none, it returns without binding
        // any dislike handling.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    LogUtils.adLog("TTBanner 点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                LogUtils.adLog("TTBanner 点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                LogUtils.adLog("TTBanner 点击取消 ");
            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onShow() {

            }
        });

    }

    /**
     * Each call replaces the container and starts a fresh request; failures reach the delegate
     * through onAdFailed, and a successful load reaches it through onAdPresent.
     */
    @Override
    public void load(final Activity context, FrameLayout expressContainer, final String bannerAdKey,
                     final String bannerId, final UnionBanner.Delegate delegate) {
        this.mExpressContainer = expressContainer;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Permission request happens before any request is posted.
        TTAdSdkUtil.requestPermissionIfNecessary(context);
        //清掉原有的view
        expressContainer.removeAllViews();
        // Posting to the view's queue runs the request after the pending layout pass, so getWidth
        // and getHeight give the laid-out size instead of 0 for a freshly added container.
        expressContainer.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.adLog("TTBanner Width: " + mExpressContainer.getWidth() + ",Height: " + mExpressContainer.getHeight());
                // 创建广告槽位
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(bannerId) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1) //请求广告数量为1
                        .setExpressViewAcceptedSize(
                                ScreenUtils.px2dip(context, mExpressContainer.getWidth()),
                                ScreenUtils.px2dip(context, mExpressContainer.getHeight()))
                        //广告期望模板渲染的view的size
                        .build();
                //请求banner广告
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The message carries the error code, the SDK message and the slot id, and
                        // the same text goes to the debug display, the log, the delegate, the
                        // error logger and the remote remark log.
                        String errorMsg = "TT loadBannerExpressAd onError, code=" + code + " ; message:" + message + " ; adId:" + bannerId;
                        AdunionBusinessUtil.showDebugMessage(errorMsg);
                        LogUtils.adLog(errorMsg);
                        mExpressContainer.removeAllViews();
                        if (delegate != null){
                            delegate.onAdFailed(errorMsg);
                        }
                        AdunionBusinessUtil.showDebugMessage("");
                        AdunionSentryUtil.ttErrorLog(errorMsg);
                        AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.TTAD, AdType.BANNER_AD, bannerAdKey, AdAction.SDK_FAILED, null, errorMsg,null);
                    }
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list counts as a failure: the delegate gets an empty
                        // reason and the remote log records SDK_FAILED without a remark.
                        if (ads == null || ads.size() == 0){
                            AdunionBusinessUtil.showDebugMessage("穿山甲原生banner广告加载为空 ");
                            AdunionSentryUtil.ttErrorLog("原生banner广告加载为空 ,id="+bannerId);
                            if (delegate != null){
                                delegate.onAdFailed("");
                            }
                            AdvertHttpBusiness.requestOperateLog(context, bannerId, AdPlatform.TTAD, AdType.BANNER_AD, bannerAdKey, AdAction.SDK_FAILED, null,null);
                            return;
                        }
                        AdvertHttpBusiness.requestOperateLog(context, bannerId, AdPlatform.TTAD, AdType.BANNER_AD, bannerAdKey, AdAction.SDK_SUCCESS, null,null);
                        // Only the first ad is used, matching the slot's ad count of 1. A refresh
                        // releases the ad it replaces.
                        if (mTTAd != null) {
                            mTTAd.destroy();
                        }
                        mTTAd = ads.get(0);
                        // 30 * 1000 = 30000 ms between carousel slides.
                        mTTAd.setSlideIntervalTime(30 * 1000);
                        bindAdListener(context, mTTAd, bannerId, bannerAdKey);
                        // Reset just before render() so the render callbacks measure this render,
                        // not the network load.
                        startTime = System.currentTimeMillis();
                        mTTAd.render();
                        // The delegate hears about the ad as soon as rendering is requested,
                        // before onRenderSuccess or onRenderFail arrives.
                        if (delegate != null){
                            delegate.onAdPresent();
                        }
                    }
                });
            }
        });
    }

    /**
     * Safe to call before load(): both fields are null-checked.
     */
    @Override
    public void destroy() {
        if (mExpressContainer != null){
            mExpressContainer.removeAllViews();
            mExpressContainer.removeAllViewsInLayout();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

}
