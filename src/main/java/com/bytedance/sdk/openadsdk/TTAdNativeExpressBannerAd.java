/*
 * Loads and shows one express banner ad inside a FrameLayout supplied by the caller. load waits
 * until the container has been laid out and requests ads sized to its width in dp. It keeps the
 * first ad returned, stores it and the container in fields, binds the listeners and then calls
 * render. The render-success callback puts the rendered view into the container, while a render
 * failure or an empty load result goes to the delegate's onAdFailed. A dislike choice clears the
 * container; destroy clears it and destroys the held ad, so destroy only releases something after
 * a load has returned at least one ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.UnionBanner;
import cn.lanlelin.adunion.ads.banner.HDBannerAd;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;

import java.util.List;

public class TTAdNativeExpressBannerAd implements HDBannerAd {
    /**
     * Assigned only when a load returns an ad. The render and dislike callbacks write into it, so
     * it must be set before render() is called, as load does.
     */
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAdNativeExpressAd;
    private long startTimeNativeExpressAd = 0;
    /**
     * Latches on the first onDownloadActive so the progress message is logged once, not on every
     * progress update. It is never reset, so a later download on the same instance logs nothing
     * here.
     */
    private boolean mHasShowDownloadActiveNativeExpressAd = false;

    /**
     * Binds callbacks that report show, click and fill events to TTADStaticUtil and the delegate,
     * then binds dislike handling, and adds a download listener only for download-type ads. It
     * must run before render(), because onRenderSuccess is the only place the ad view is attached
     * to the container.
     */
    private void bindAdNativeExpressAdListener(final Context context, final String adId, final String adKey, TTNativeExpressAd ad, final UnionBanner.Delegate delegate) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.adLog("TTbanner 广告被点击");
                TTADStaticUtil.feedBannerLog(context, adId, adKey, AdAction.CLICK);
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.adLog("TTbanner 广告展示");
                // The delegate may be null. onAdPresent fires when the ad is actually shown, not
                // when rendering succeeds.
                if (delegate != null) {
                    delegate.onAdPresent();
                }
                TTADStaticUtil.feedBannerLog(context, adId, adKey, AdAction.SHOW);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTimeNativeExpressAd));
                LogUtils.adLog("TTbanner onRenderFail" + msg + " code:" + code);
                if (delegate != null) {
                    // Render failure goes only to the delegate and the logs; the container keeps
                    // whatever it already held.
                    delegate.onAdFailed(msg);
                }
                AdunionSentryUtil.ttErrorLog("信息流banner广告渲染失败 " + msg + ",code=" + code + ",id=" + adId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTimeNativeExpressAd));
                LogUtils.adLog("TTbanner 渲染成功");
                // Clearing first keeps exactly one ad view in the container when a render replaces
                // an earlier banner.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                // FILL is logged when rendering succeeds, not when the load callback returns ads.
                TTADStaticUtil.feedBannerLog(context, adId, adKey, AdAction.FILL);
            }
        });
        // false selects the SDK's own dislike callback, which needs the context to be an Activity.
        bindNativeExpressAdDislike(context, ad, false);
        // Ads that are not download-type get no download listener; this early return skips only
        // that step.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.adLog("TTbanner 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActiveNativeExpressAd) {
                    mHasShowDownloadActiveNativeExpressAd = true;
                    LogUtils.adLog("TTbanner 下载中，点击暂停");
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.adLog("TTbanner 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.adLog("TTbanner 下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.adLog("TTbanner 安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.adLog("TTbanner 点击安装");
            }
        });
    }

    /**
     * When isCustomizeDislike is true, a custom DislikeDialog is attached only if the ad offers at
     * least one filter word; otherwise nothing is attached at all. When it is false, the SDK
     * dislike callback is used and context is cast to Activity, so a non-Activity context throws
     * ClassCastException.
     */
    private void bindNativeExpressAdDislike(Context context, TTNativeExpressAd ad, boolean isCustomizeDislike) {
        if (isCustomizeDislike) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if ((dislikeInfo != null) && dislikeInfo.getFilterWords() != null
                    && !dislikeInfo.getFilterWords().isEmpty()) {
                DislikeDialog dislikeDialog = new DislikeDialog(context, dislikeInfo);
                dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                    @Override
                    public void onItemClick(FilterWord filterword) {
                        LogUtils.adLog("TTbanner 点击 " + filterword.getName());
                        //用户选择不喜欢原因后，移除广告展示
                        mExpressContainer.removeAllViews();
                    }
                });
                ad.setDislikeDialog(dislikeDialog);
            }
            return;
        }
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                LogUtils.adLog("TTbanner 点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                LogUtils.adLog("TTbanner 点击取消 ");
            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public void load(final Activity context, final FrameLayout expressContainer, final String bannerAdKey, final String bannerId, final UnionBanner.Delegate delegate) {
        // Set synchronously, before any ad arrives, so the slot shows white while the ad loads.
        expressContainer.setBackgroundColor(context.getResources().getColor(cn.lanlelin.adunion.R.color.white));
        // 等容器布局完成后再按其宽度请求广告
        expressContainer.post(new Runnable() {
            @Override
            public void run() {
                // getWidth is in pixels, and the value is converted to dp for the ad request.
                int width = ScreenUtils.px2dip(context, expressContainer.getWidth());
                LogUtils.adLog("showTTAd() width: " + width);
                new TTADNativeExpressAdUtil().asynLoadAd(context, bannerId, bannerAdKey, width, new TTADNativeExpressAdUtil.Delegate() {

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // Only the first ad is used even if several come back. A null or empty
                        // list is reported as a failure with an empty message.
                        if (ads != null && !ads.isEmpty()) {
                            TTNativeExpressAd ttAdNativeExpress = ads.get(0);
                            // The fields are set before the listeners are bound and render is
                            // called, so the render callbacks can find the container.
                            mExpressContainer = expressContainer;
                            mTTAdNativeExpressAd = ttAdNativeExpress;
                            bindAdNativeExpressAdListener(context, bannerId, bannerAdKey, ttAdNativeExpress, delegate);
                            ttAdNativeExpress.render();
                        } else if (delegate != null) {
                            delegate.onAdFailed("");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        // The null checks let destroy run before a load has finished or after a load returned no
        // ad; in that case nothing is released.
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
            mExpressContainer.removeAllViewsInLayout();
        }
        if (mTTAdNativeExpressAd != null) {
            mTTAdNativeExpressAd.destroy();
        }
    }
}
