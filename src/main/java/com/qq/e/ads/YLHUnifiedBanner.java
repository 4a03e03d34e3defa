/*
 * Loads and shows one banner from the com.qq.e banner SDK inside a FrameLayout supplied by the
 * caller, with this object acting as the SDK listener. load stores the ids, delegate and
 * container, then builds a fresh UnifiedBannerView sized to the screen width, adds it to the
 * container and starts loading. The callbacks log, report failure, success, show and click
 * records, and tell the UnionBanner.Delegate about failure and exposure. destroy empties the
 * container and releases the current banner view.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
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

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Description: 用来获取和加载广点通的横幅广告
 */
public class YLHUnifiedBanner implements UnifiedBannerADListener, HDBannerAd {
    /**
     * May be null; only failure and exposure are forwarded to it.
     */
    UnionBanner.Delegate delegate;

    Context mContext;
    String bannerAdKey;
    String bannerId;

    /**
     * 整个横幅广告的容器,内部包含bv
     */
    ViewGroup bannerContainer;
    /**
     * 一个实际的广点通横幅广告
     */
    UnifiedBannerView bv;

    /**
     * Keeps a single banner by removing the previous view from its own container and destroying it
     * before creating a new one.
     */
    private UnifiedBannerView getBanner(Activity activity, FrameLayout bannerContainer,
                                        String adKey, String adScenesId) {
        // The old view is detached from its actual parent, not from the container passed in, so a
        // view left in another container by an earlier load is also removed before it is
        // destroyed.
        if (this.bv != null) {
            if (this.bv.getParent() != null) {
                ((ViewGroup) this.bv.getParent()).removeView(this.bv);
            }
            this.bv.destroy();
        }

        this.bv = new UnifiedBannerView(activity, adScenesId, this);

        //设置banner条需要定时多久刷新一次
        try {
            // A NumberFormatException from setRefresh is swallowed, so the banner is still added
            // and loaded if setting the refresh fails.
            bv.setRefresh(30);
        } catch (NumberFormatException e) {
        }
        // The view is added before load calls loadAD, so the SDK has a view in the layout to fill.
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams(activity));
        return bv;
    }

    /**
     * 获取 宽度=屏幕宽度 高度=宽度/6.4 的 LayoutParams
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height is the width divided by 6.4 and rounded: a 1080 px wide screen gives 168.75,
        // rounded to 169; a 720 px screen gives 112.5, rounded to 113.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / (640f / 100)));
    }

    @Override
    public void onNoAD(AdError adError) {
        // The message records the SDK code, the SDK message and the scene id used as bannerId.
        String failureMessage = "YLH UnifiedBanner onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + bannerId;
        AdvertHttpBusiness.requestOperateRemarkLog(mContext, bannerId, AdPlatform.YLH, AdType.BANNER_AD, bannerAdKey, AdAction.SDK_FAILED, null, failureMessage, null);
        LogUtils.adLog(failureMessage);
        // The delegate is told about the failure before the debug message and the Sentry log run.
        if (delegate != null) {
            delegate.onAdFailed(adError.getErrorMsg());
        }

        AdunionBusinessUtil.showDebugMessage(failureMessage);
        AdunionSentryUtil.ylhErrorLog(failureMessage);
    }

    @Override
    public void onADReceive() {
        LogUtils.adLog("UnifiedBanner onADReceive");
        // Success is logged with requestOperateLog and no remark text, unlike failures, which
        // carry the message.
        AdvertHttpBusiness.requestOperateLog(mContext, bannerId, AdPlatform.YLH, AdType.BANNER_AD, bannerAdKey, AdAction.SDK_SUCCESS, null, null);
    }

    @Override
    public void onADExposure() {
        LogUtils.adLog("UnifiedBanner onADExposure");
        // The caller is told that the banner is present at exposure, not at onADReceive.
        if (this.delegate != null) {
            this.delegate.onAdPresent();
        }
        YLHADStaticUtil.bannerLog(mContext, bannerId, bannerAdKey, AdAction.SHOW);
    }

    @Override
    public void onADClosed() {
        LogUtils.adLog("UnifiedBanner onADClosed");
    }

    @Override
    public void onADClicked() {
        LogUtils.adLog("UnifiedBanner onADClicked");
        YLHADStaticUtil.bannerLog(mContext, bannerId, bannerAdKey, AdAction.CLICK);
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.adLog("UnifiedBanner onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        LogUtils.adLog("UnifiedBanner onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        LogUtils.adLog("UnifiedBanner onADCloseOverlay");
    }

    @Override
    public void load(Activity context, FrameLayout bannerContainer, String adKey, String adScenesId, UnionBanner.Delegate delegate) {
        // Fields are stored before getBanner runs because the callbacks triggered by loadAD read
        // them.
        this.mContext = context;
        this.bannerId = adScenesId;
        this.bannerAdKey = adKey;
        this.delegate = delegate;
        this.bannerContainer = bannerContainer;

        UnifiedBannerView banner = getBanner(context, bannerContainer, adKey, adScenesId);
        banner.loadAD();
    }

    @Override
    public void destroy() {
        // Both removal calls run on the container, so it is emptied even of views this class did
        // not add.
        if (bannerContainer != null) {
            bannerContainer.removeAllViewsInLayout();
            bannerContainer.removeAllViews();
        }
        if (this.bv != null) {
            this.bv.destroy();
        }
    }
}
