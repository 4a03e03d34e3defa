/*
 * Shows a splash ad from the YLH SDK inside a caller-supplied container and reports each stage of
 * its life. loadAd hands off to loadYLHAd, which makes the skip view visible, builds a SplashAD
 * with an anonymous listener, and then calls fetchAndShowIn to start the request. The listener
 * writes the local log on every callback. It reports load success or failure to AdvertHttpBusiness
 * and present, click and exposure through YLHADStaticUtil. It passes only dismissal and failure on
 * to the SplashDelegate. The countdown text on the skip view is refreshed from the SDK's tick
 * callback.
 */
package cn.lanlelin.adunion.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.qq.e.ads.YLHADStaticUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class YLHSplashAd implements HDSplashAd{

    /**
     * Holds the ad from the latest load, so each call to loadAd replaces it. The click and loaded
     * callbacks read it back to get the click URL and eCPM level.
     */
    private SplashAD splashAD;
    /**
     * Format pattern for the skip button; its single placeholder receives the remaining whole
     * seconds computed in onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %s";

    private void loadYLHAd(final Activity activity, final TextView skipView, final String ylhAdId, final String ylhAdKey, ViewGroup adContainer, final SplashDelegate delegate){

        // skipView is dereferenced here without a null check, so callers must pass a real view
        // even though onADTick later guards against null.
        skipView.setVisibility(View.VISIBLE);

        // The field is assigned before fetchAndShowIn starts the request, so callbacks that fire
        // after the fetch begins can read splashAD.
        splashAD = new SplashAD(activity, skipView, ylhAdId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.adLog("YLHSplashAd SplashADDismissed");
                if (delegate != null) delegate.onADDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                // The message combines the SDK code, the SDK message and the ad id. The same
                // string goes to the remark log, the local log, the debug display and Sentry, so
                // one failure can be matched across all four.
                String errorMsg = "YLH loadSplashAd onError,code:" + error.getErrorCode() + " ; message:" + error.getErrorMsg() + " ; adId:" + ylhAdId;
                // Recorded as SDK_FAILED with the ad key, a null uuid and the error text as the
                // remark, before the delegate is told.
                AdvertHttpBusiness.requestOperateRemarkLog(activity, ylhAdId, AdPlatform.YLH, AdType.SPLASH_AD,
                        ylhAdKey, AdAction.SDK_FAILED, null, errorMsg,null);
                LogUtils.adLog(errorMsg);
                AdunionBusinessUtil.showDebugMessage(errorMsg);
                AdunionSentryUtil.ylhErrorLog(errorMsg);
                if (delegate != null) {
                    delegate.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.adLog("YLHSplashAd SplashADPresent");
                // Present and exposure are reported separately, as SHOW and FILL respectively,
                // through the YLH static logger rather than AdvertHttpBusiness.
                YLHADStaticUtil.splashLog(activity, ylhAdId, ylhAdKey, AdAction.SHOW);
            }

            @Override
            public void onADClicked() {
                // getExt may return null, in which case an empty string is logged instead of the
                // click URL.
                LogUtils.adLog("YLHSplashAd SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
                YLHADStaticUtil.splashLog(activity, ylhAdId, ylhAdKey, AdAction.CLICK);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtils.adLog("YLHSplashAd SplashADTick " + millisUntilFinished + "ms");
                if(skipView != null){
                    // Milliseconds are rounded to the nearest second, not truncated: 4400 ms gives
                    // 4.4, which rounds to 4, while 4600 ms gives 4.6, which rounds to 5.
                    String skipTxt = String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f));
                    skipView.setText(skipTxt);
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.adLog("YLHSplashAd SplashADExposure");
                YLHADStaticUtil.splashLog(activity, ylhAdId, ylhAdKey, AdAction.FILL);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtils.adLog("YLHSplashAd plashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + splashAD.getECPMLevel());
                // Load success goes through requestOperateLog as SDK_SUCCESS. It is not passed to
                // the delegate, which hears only about dismissal or an error.
                AdvertHttpBusiness.requestOperateLog(activity, ylhAdId, AdPlatform.YLH, AdType.SPLASH_AD, ylhAdKey, AdAction.SDK_SUCCESS, null,null);
            }
        }, 0);

        // Starts the fetch. The ad is rendered into adContainer, and all further progress arrives
        // through the listener above.
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void loadAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout splashAdContainer, SplashDelegate delegate) {
        loadYLHAd(activity, skipView, adId, adKey, splashAdContainer, delegate);
    }

    @Override
    public void destroy() {

    }
}
