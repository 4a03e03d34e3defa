/*
 * Loads a single Kuaishou feed ad for a numeric position id and places its view in the given
 * container. load builds a one-ad scene and hands it to the KsAdSDK load manager, and results
 * arrive later on the listener. On success the first ad gets click, show and dislike handlers, and
 * its view replaces the container's contents. On failure the container is emptied and the error
 * goes to the server log, the ad log, the debug message and Sentry. No ad object is kept, so
 * destroy has nothing to release.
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

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KSFeedBanner implements HDBannerAd {
    @Override
    public void load(Activity context, FrameLayout expressContainer, String bannerAdKey, String bannerId, UnionBanner.Delegate delegate) {

        // Long.valueOf throws NumberFormatException for a non-numeric bannerId, and this happens
        // before any request is made.
        long posId = Long.valueOf(bannerId);
        // adNum(1) asks for one ad, and only the first list entry is used below.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                // Emptying the container means a failed load never leaves an earlier ad on screen.
                expressContainer.removeAllViews();
                String logString = "TTUnion loadFeedBanner onError,code:" + code + " ; message:" + msg + " ; adId:" + bannerId;
                AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.TT_UNION, AdType.EXPRESS_AD, bannerAdKey, AdAction.SDK_FAILED, null, logString, null);

                LogUtils.adLog(logString);
                AdunionBusinessUtil.showDebugMessage(logString);

                AdunionSentryUtil.ttErrorLog(logString);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                // A null or empty list returns without reporting success or touching the
                // container, so any earlier view stays in place.
                if (adList == null || adList.isEmpty()) {
                    LogUtils.adLog("KsFeedAd 广告数据为空");
                    return;
                }
                AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.KUAI_SHOU, AdType.EXPRESS_AD, bannerAdKey, AdAction.SDK_SUCCESS, null, null, null);
                KsFeedAd feedAd = adList.get(0);
                // Clicks and shows are reported to the server under KUAI_SHOU and EXPRESS_AD,
                // while a dislike is only logged and does not remove the view.
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.adLog("KsFeedAd 广告点击回调");
                        AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.KUAI_SHOU, AdType.EXPRESS_AD, bannerAdKey, AdAction.CLICK, null, null, null);
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.adLog("KsFeedAd 广告曝光回调");
                        AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.KUAI_SHOU, AdType.EXPRESS_AD, bannerAdKey, AdAction.SHOW, null, null, null);
                    }

                    @Override
                    public void onDislikeClicked() {
                        LogUtils.adLog("KsFeedAd 广告不喜欢回调");
                    }
                });
                View feedView = feedAd.getFeedView(context);
                // addView throws if the child already has a parent, so a view that is already
                // attached is skipped and the container is not cleared in that case.
                if (feedView != null && feedView.getParent() == null) {
                    expressContainer.removeAllViews();
                    expressContainer.addView(feedView);
                }

            }
        });
    }

    /**
     * Empty because load keeps no ad object or container in fields.
     */
    @Override
    public void destroy() {
    }
}
