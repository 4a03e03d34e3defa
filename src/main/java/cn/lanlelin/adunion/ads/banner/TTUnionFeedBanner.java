/*
 * Loads one template-style native ad through TTUnifiedNativeAd and renders it into the given
 * container. load builds a slot from the shared video options, AdMob native options, the screen
 * width in dp by 340, and a count of one. Its callback keeps the first ad in ttNativeAd for
 * destroy and passes it to showAd. showAd sets the dislike, interaction and video listeners, then
 * calls render, whose success callback sizes the express view and adds it to the container. A show
 * records the serving network for later click reports and notifies the delegate, while a load
 * failure clears the container, logs the error and notifies the delegate.
 */
package cn.lanlelin.adunion.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.UnionBanner;
import cn.lanlelin.adunion.ads.videos.VideoOptionUtil;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;

import java.util.List;

/**
 * feed
 */
public class TTUnionFeedBanner implements HDBannerAd {

    /**
     * Filled in onAdShow and read by onAdClick, so both stay null until the first show.
     */
    private Integer trueLeagueType;
    private String trueLeagueCodeId;
    /**
     * Holds the last loaded ad so destroy can release it, and each successful load overwrites it.
     */
    TTNativeAd ttNativeAd;

    @Override
    public void load(Activity context, FrameLayout expressContainer, String bannerAdKey, String bannerId, UnionBanner.Delegate delegate) {
        // The loader is a local variable, and only the native ad it returns is kept.
        TTUnifiedNativeAd mTTAdNative = new TTUnifiedNativeAd(context, bannerId);

        TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();

        // Options for native ads served through AdMob: AdChoices placement 1, several images
        // allowed, and image URLs returned.
        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        admobNativeAdOptions.setAdChoicesPlacement(1)
                .setRequestMultipleImages(true)
                .setReturnUrlsForImageAssets(true);
        // The width in dp comes from the application context, and the height is fixed at 340.
        int mTargetWidth = ScreenUtils.getScreenWidthDp(context.getApplicationContext());
        int mTargetHeight = 340;
        int mAdCount = 1;
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(1)
                .setImageAdSize(mTargetWidth, mTargetHeight)
                .setAdCount(mAdCount)
                .build();

        mTTAdNative.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> list) {
                // A null or empty list returns silently, with no success report, no delegate call
                // and no change to the container.
                if (list == null || list.isEmpty()) {
                    return;
                }
                LogUtils.adLog("onAdLoaded feed adCount=" + list.size());
                TTNativeAd mTTNativeAd = list.get(0);
                if (mTTNativeAd == null) {
                    return;
                }
                // Stored before showAd, so destroy can release the ad even if rendering never
                // succeeds.
                ttNativeAd = mTTNativeAd;
                //需要使用SDK默认布局的方式
                showAd(context, expressContainer, bannerAdKey, bannerId, mTTNativeAd, delegate);
                // Reported once showAd has set the listeners and started rendering, before any
                // render result arrives.
                AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.TT_UNION, AdType.EXPRESS_AD, bannerAdKey, AdAction.SDK_SUCCESS, null,  null, null);
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // Emptying the container means a failed load never leaves an earlier ad on screen.
                expressContainer.removeAllViews();

                String logString = "TTUnion loadFeedBanner onError,code:" + adError.code + " ; message:" + adError.message + " ; adId:" + bannerId;
                AdvertHttpBusiness.requestOperateRemarkLog(context, bannerId, AdPlatform.TT_UNION, AdType.EXPRESS_AD, bannerAdKey, AdAction.SDK_FAILED, null, logString, null);
                LogUtils.adLog(logString);
                AdunionBusinessUtil.showDebugMessage(logString);

                AdunionSentryUtil.ttErrorLog(logString);
                // The delegate gets the same text that went to the server and Sentry.
                if (delegate != null) {
                    delegate.onAdFailed(logString);
                }
            }
        });

    }

    /**
     * Clears the container, sets the listeners on the ad, then calls render. The view is added
     * only later, in onRenderSuccess, so the container stays empty if rendering fails.
     */
    private void showAd(Activity context, FrameLayout expressContainer, String bannerAdKey, String bannerId, TTNativeAd mTTNativeAd, UnionBanner.Delegate delegate) {
        expressContainer.removeAllViews();
        // The dislike callback is set only when the ad supports it, and a chosen option is only
        // logged without removing the ad.
        if (mTTNativeAd.hasDislike()) {
            mTTNativeAd.setDislikeCallback(context, new TTDislikeCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //拿到选中dislike的选项
                    LogUtils.adLog("点击 " + value);
                }

                @Override
                public void onCancel() {
                    //监听点击dislike的取消按钮
                    LogUtils.adLog("dislike 点击了取消");
                }

                @Override
                public void onRefuse() {
                }

                @Override
                public void onShow() {
                }
            });
        }

        //设置广告交互监听回调
        mTTNativeAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                LogUtils.adLog("onAdClick");
                AdvertHttpBusiness.requestOperateRemarkLog3(context, bannerId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.EXPRESS_AD, bannerAdKey, AdAction.CLICK, null, null, null);
            }

            @Override
            public void onAdShow() {
                LogUtils.adLog("onAdShow");

                // Read again on each show, so click reports carry the network and code id of the
                // ad that was actually shown.
                trueLeagueType = AdvertHttpBusiness.getAdPlatform(mTTNativeAd.getAdNetworkPlatformId());
                trueLeagueCodeId = mTTNativeAd.getAdNetworkRitId();
                AdvertHttpBusiness.requestOperateRemarkLog3(context, bannerId, AdPlatform.TT_UNION, trueLeagueCodeId, trueLeagueType, AdType.EXPRESS_AD, bannerAdKey, AdAction.SHOW, null, null, null);
                if (delegate != null) {
                    delegate.onAdPresent();
                }
            }

            // A render failure is only logged, and the container stays as showAd left it: empty.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.adLog("onRenderFail   code=" + code + ",msg=" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.adLog("模板广告渲染成功:width=" + width + ",height=" + height);

                if (expressContainer != null) {

                    //拿到广告view
                    View mADView = mTTNativeAd.getExpressView();
                    int mADViewWidth;
                    int mADViewHeight;
                    // A reported MATCH_PARENT x WRAP_CONTENT size is used as the layout size
                    // directly. Otherwise the height is scaled to the screen width at the
                    // reported aspect ratio. For example, 600x300 on a 1080 px screen gives 540
                    // px.
                    if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        mADViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                        mADViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        mADViewWidth = UIUtils.getScreenWidth(context);
                        // The product is computed in float before the division. A reported width
                        // of 0 gives Infinity or NaN, which the int cast turns into
                        // Integer.MAX_VALUE or 0.
                        mADViewHeight = (int) (mADViewWidth * height / width);
                    }

                    // addView throws if the view already has a parent, so an attached view is left
                    // as it is and its size is not updated.
                    if (mADView != null && mADView.getParent() == null) {

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mADViewWidth, mADViewHeight);
                        expressContainer.removeAllViews();
                        expressContainer.addView(mADView, layoutParams);
                    }
                }
            }
        });

        //监听视频播放状态
        mTTNativeAd.setTTVideoListener(new TTVideoListener() {
            // Video events are only logged and never reach the server or the delegate.
            @Override
            public void onVideoStart() {
                LogUtils.adLog("onVideoStart");
            }

            @Override
            public void onVideoPause() {
                LogUtils.adLog("onVideoPause");
            }

            @Override
            public void onVideoResume() {
                LogUtils.adLog("onVideoResume");
            }

            @Override
            public void onVideoCompleted() {
                LogUtils.adLog("onVideoCompleted");
            }

            @Override
            public void onVideoError(AdError adError) {
                LogUtils.adLog("onVideoError");
            }
        });
        //调用render后，触发onRenderSuccess、onRenderFail回调
        mTTNativeAd.render();
    }

    /**
     * Releases the last loaded ad but does not clear the container. The field is not reset, so a
     * second call destroys the same ad again.
     */
    @Override
    public void destroy() {
        if (ttNativeAd != null) {
            ttNativeAd.destroy();
        }
    }


}
