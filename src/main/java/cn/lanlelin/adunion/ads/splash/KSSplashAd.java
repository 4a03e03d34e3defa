/*
 * Loads a splash ad through the KsAdSDK load manager, using adId as a numeric position id, then
 * places the SDK's splash Fragment into the activity's splash_ad_container. Load errors and show
 * errors both reach splashDelegate.onError, while the natural end of the display and a user skip
 * both reach onADDismissed. Clicks and show starts are passed to AdvertHttpBusiness with CLICK and
 * SHOW. skipView and adContainer are accepted but not used; the fragment is placed by resource id
 * instead.
 */
package cn.lanlelin.adunion.ads.splash;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KSSplashAd implements HDSplashAd {

    /**
     * Long.valueOf throws NumberFormatException for a null or non-numeric adId, and that happens
     * before any request is made.
     */
    @Override
    public void loadAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout adContainer, SplashDelegate splashDelegate) {
        //将广告位id 转成Long 类型
        long posId = Long.valueOf(adId);
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                LogUtils.adLog("开始数据返回成功");
                showAd(activity,skipView,adId,adKey,adContainer,splashDelegate,ksSplashScreenAd);
            }

            // The error text is reported, logged, shown as a debug message and sent to
            // AdunionSentryUtil before the delegate hears of the failure.
            @Override
            public void onError(int code, String msg) {
                String errorMsg = "TT loadSplashAd onError,code:" + code + " ; message:" + msg + " ; adId:" + adId;
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.KUAI_SHOU, AdType.SPLASH_AD, adKey, AdAction.SDK_FAILED, null, errorMsg,null);
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ttErrorLog(errorMsg);
                if (splashDelegate != null) {
                    splashDelegate.onError(code,msg);
                }
            }

            // Left empty; only the load and error callbacks drive this class.
            @Override
            public void onRequestResult(int code) {
            }
        });
    }

    private void showAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout adContainer
        , SplashDelegate splashDelegate,KsSplashScreenAd ksSplashScreenAd) {
        //获取开屏Fragment并放入广告容器
        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.adLog("开屏广告点击");
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.KUAI_SHOU, AdType.SPLASH_AD, adKey, AdAction.CLICK, null, null,null);
            }

            // A show error goes to the same onError as a load error, so the caller can't tell the
            // two apart by method.
            @Override
            public void onAdShowError(int code,String extra) {
                LogUtils.adLog("开屏广告显示错误 " + code + " extra "+ extra);
                if (splashDelegate != null) {
                    splashDelegate.onError(code,extra);
                }
            }

            // Both this end-of-display callback and onSkippedAd call onADDismissed, so the caller
            // sees a dismissal either way.
            @Override
            public void onAdShowEnd() {
                LogUtils.adLog("开屏广告显示结束");
                if (splashDelegate != null) {
                    splashDelegate.onADDismissed();
                }
            }

            @Override
            public void onAdShowStart() {
                LogUtils.adLog("开屏广告显示开始");
                AdvertHttpBusiness.requestOperateRemarkLog(activity, adId, AdPlatform.KUAI_SHOU, AdType.SPLASH_AD, adKey, AdAction.SHOW, null, null,null);
            }

            @Override
            public void onSkippedAd() {
                LogUtils.adLog("用户跳过开屏广告");
                if (splashDelegate != null) {
                    splashDelegate.onADDismissed();
                }
            }
        });
        // When the activity is finishing, no transaction is made and this method calls no delegate
        // method. The cast requires an AppCompatActivity or it throws ClassCastException.
        // commitAllowingStateLoss lets the commit go through after state has been saved, at the
        // cost of the change possibly being lost on restore.
        if (!activity.isFinishing()){
            FragmentManager fragmentManager = ((AppCompatActivity)activity).getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.splash_ad_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Keeps no reference to the ad or the fragment, so there is nothing to release here.
     */
    @Override
    public void destroy() {

    }
}
