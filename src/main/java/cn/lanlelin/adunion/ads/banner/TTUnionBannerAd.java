/*
 * Loads a rotating banner through the msdk TTBannerViewAd and shows it in the given container.
 * load sets a 30-second refresh and a close button, then attaches an event listener. It then
 * starts loading with a slot sized from the screen width by 150. When the ad loads, its banner
 * view replaces the container's contents and success is reported. When it fails, the container is
 * emptied, the error is logged in several places and the delegate is told. The ad and container
 * stay in fields, so destroy can release them after the asynchronous callbacks have run.
 */
package cn.lanlelin.adunion.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.UnionBanner;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;

/**
 * banner
 */
public class TTUnionBannerAd implements HDBannerAd {
    /**
     * Each call to load overwrites this field and mBannerContainer, so destroy acts only on the ad
     * and container from the most recent load.
     */
    private TTBannerViewAd mTTBannerViewAd;
    private FrameLayout mBannerContainer;
    /**
     * These two fields stay null until onAdShow fills them, and each click report sends whatever
     * the last show stored.
     */
    private Integer trueLeagueType;
    private String trueLeagueCodeId;
    @Override
    public void load(Activity context, FrameLayout bannerContainer, String bannerAdKey, String bannerId, UnionBanner.Delegate delegate) {

        mBannerContainer = bannerContainer;
        mTTBannerViewAd = new TTBannerViewAd(context, bannerId);
        //设置轮播时间：30秒
        mTTBannerViewAd.setRefreshTime(30);
        //允许显示关闭按钮
        mTTBannerViewAd.setAllowShowCloseBtn(true);
        mTTBannerViewAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                LogUtils.adLog("onAdOpened");
            }
            @Override
            public void onAdLeftApplication() {
                LogUtils.adLog("onAdLeftApplication");

            }
            @Override
            public void onAdClosed() {
                LogUtils.adLog("onAdClosed");

            }
            @Override
            public void onAdClicked() {
                LogUtils.adLog("onAdClicked");
                AdvertHttpBusiness.requestOperateRemarkLog3(context, bannerId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.BANNER_AD, bannerAdKey, AdAction.CLICK, null, null, null);

            }
            @Override
            public void onAdShow() {

                // Read again on every show, so after a refresh the show and click reports name the
                // network and code id of the ad currently served.
                trueLeagueType = AdvertHttpBusiness.getAdPlatform(mTTBannerViewAd.getAdNetworkPlatformId());
                trueLeagueCodeId = mTTBannerViewAd.getAdNetworkRitId();
                LogUtils.adLog("onAdShow");
                AdvertHttpBusiness.requestOperateRemarkLog3(context, bannerId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.BANNER_AD, bannerAdKey, AdAction.SHOW, null, null, null);
                // The delegate hears of success only on a show, not when loading finishes.
                if (delegate != null) {
                    delegate.onAdPresent();
                }
            }
        });
        // The slot width comes from the screen width passed through px2dip, and the height is
        // fixed at 150.
        int mTargetWidth = ScreenUtils.px2dip(context, ScreenUtils.getScreenWidth(context));
        int mAdType = 1;//ADN中锁定的样式ID
        // The slot uses style type 1 and banner size 6, with the image size computed above.
        AdSlot mAdSlot = new AdSlot.Builder()
                .setAdStyleType(mAdType)
                .setBannerSize(6)
                .setImageAdSize(mTargetWidth, 150)
                .build();

        //加载广告
        mTTBannerViewAd.loadAd(mAdSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                // Clears the container so a failed load shows nothing rather than an older banner.
                mBannerContainer.removeAllViews();

                String logString = "TTUion loadTTBanner onError,code:" + adError.code + " ; message:" + adError.message + " ; adId:" + bannerId;
                AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.TT_UNION, AdType.BANNER_AD, bannerAdKey, AdAction.SDK_FAILED, null, logString, null);
                LogUtils.adLog(logString);
                AdunionBusinessUtil.showDebugMessage(logString);

                AdunionSentryUtil.ttErrorLog(logString);
                // The delegate gets the same text that went to the server and Sentry.
                if (delegate != null) {
                    delegate.onAdFailed(logString);
                }
            }

            @Override
            public void onAdLoaded() {

                // Clearing first keeps repeated loads from stacking views. SDK_SUCCESS is still
                // reported below even when no banner view is returned.
                mBannerContainer.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View bannerView = mTTBannerViewAd.getBannerView();
                    if (bannerView != null) {
                        mBannerContainer.addView(bannerView);
                    }

                }
                AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.TT_UNION, AdType.BANNER_AD, bannerAdKey, AdAction.SDK_SUCCESS, null,  null, null);
            }
        });
    }

    /**
     * Destroys the current ad, then empties the container. removeAllViewsInLayout removes the
     * children without a layout request, and removeAllViews then removes them with one.
     */
    @Override
    public void destroy() {
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViewsInLayout();
            mBannerContainer.removeAllViews();
        }
    }
}
