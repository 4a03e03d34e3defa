/*
 * Picks a banner implementation from an AdFlowVo and loads it into a caller's container. loadAd
 * first rejects platforms that AdConfig does not support. It then chooses by league type and,
 * within that, by draw or native banner type, storing the result in huiduBannerAd. When one is
 * set, it clears the container and calls load with the context, container, key, leagueCodeId and
 * delegate. onDestroy destroys the same object, while onPause and onResume do nothing.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.ads.banner.HDBannerAd;
import cn.lanlelin.adunion.ads.banner.KSFeedBanner;
import cn.lanlelin.adunion.ads.banner.TTUnionBannerAd;
import cn.lanlelin.adunion.ads.banner.TTUnionFeedBanner;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import com.bytedance.sdk.openadsdk.NativeBannerPlayer;
import com.bytedance.sdk.openadsdk.TTAdNativeExpressBannerAd;
import com.qq.e.ads.YLHExpressBannerV1;
import com.qq.e.ads.YLHUnifiedBanner;

public class UnionBanner {


    /**
     * Assigned only in loadAd and released in onDestroy; null until some branch matches.
     */
    HDBannerAd huiduBannerAd;
    private Delegate delegate;

    public UnionBanner() {

    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {
        if(huiduBannerAd!=null){
            huiduBannerAd.destroy();
        }

    }


    public void loadAd(Activity context, AdFlowVo advert, FrameLayout bannerView, ViewGroup adView, String adKey, Delegate delegate) {
        if (!AdConfig.isSupportAdPlatForm(advert.leagueType)) {
            ToastShow.showMsg("Banner不支持,"+ AdunionBusinessUtil.getPlatformName(advert.leagueType));
            return;
        }
        if (advert.isHuiduLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("自营的Banner广告");
        }  else if (advert.isTTLeagueType()) {
            // Draw type is tested before native, so a record flagged as both gets the express
            // banner, and a record flagged as neither creates nothing here.
            if (advert.isDrawBannerAdType()) {
                huiduBannerAd = new TTAdNativeExpressBannerAd();
                AdunionBusinessUtil.showDebugMessage("穿山甲的信息流Banner广告");
            } else if (advert.isNativieBannerAdType()) {
                huiduBannerAd = new NativeBannerPlayer();
                AdunionBusinessUtil.showDebugMessage("穿山甲的原生Banner广告");
            }

        } else if (advert.isYLHLeagueType()) {
            if (advert.isDrawBannerAdType()) {
                huiduBannerAd = new YLHExpressBannerV1();
                AdunionBusinessUtil.showDebugMessage("优量汇的信息流Banner广告");
            } else if (advert.isNativieBannerAdType()) {
                huiduBannerAd = new YLHUnifiedBanner();
                AdunionBusinessUtil.showDebugMessage("优量汇的原生Banner广告");
            }

        } else if (advert.isFelinkLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("风灵的Banner广告");

        } else if (advert.isTTUnionLeagueType()) {
            if (advert.isDrawBannerAdType()) {
                huiduBannerAd = new TTUnionFeedBanner();
                AdunionBusinessUtil.showDebugMessage("穿山甲聚合联盟的信息流Banner广告");
            } else if (advert.isNativieBannerAdType()) {
                huiduBannerAd = new TTUnionBannerAd();
                AdunionBusinessUtil.showDebugMessage("穿山甲聚合联盟的原生Banner广告");
            }

        }else if (advert.isKuaishouLeagueType()) {
            if (advert.isDrawBannerAdType()) {
                huiduBannerAd = new KSFeedBanner();
                AdunionBusinessUtil.showDebugMessage("快手的信息流Banner广告");

            }

        }


        if(huiduBannerAd!=null){
            // Old views are removed only right before a new load, so the container is left as is
            // when the toast below fires.
            bannerView.removeAllViews();
            // The delegate passed to this call, not the one kept by setDelegate, is what the
            // banner receives.
            huiduBannerAd.load(context,bannerView,adKey,advert.leagueCodeId,delegate);
        }else{
            ToastShow.showMsg("Banner请检查,"+ AdunionBusinessUtil.getPlatformName(advert.leagueType));
        }

    }


    /**
     * Callback type that loadAd hands on unchanged to the chosen banner's load.
     */
    public interface Delegate {
        void onAdPresent();

        void onAdFailed(String message);
    }

}
