/*
 * Shows banner and interstitial ads on an Activity and ties each ad to that Activity's lifecycle.
 * One static FrameLayout holds the current banner: showBannerAd removes any earlier container,
 * adds a new one at the bottom of the content view and hands it to HuiduBannerAd. Both show
 * methods register Application-wide lifecycle callbacks that filter on the given Activity and
 * unregister themselves when it is destroyed. The banner receives resume, pause and destroy
 * events; the interstitial receives only destroy.
 */
package cn.ixsatro.applibrary.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.lanlelin.adunion.HuiduInterstitialAd;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

class GameAdUtil {

    /**
     * Shared across all activities and holds only the most recent banner container, so showing a
     * banner anywhere detaches the previous one.
     */
    public static FrameLayout expressContainer;

    /**
     * Detaches the container from whatever parent holds it and clears the field; when no banner is
     * held, it does nothing.
     */
    public static void removeBannerAd() {
        if (GameAdUtil.expressContainer != null) {
            ViewGroup viewGroup = (ViewGroup) GameAdUtil.expressContainer.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(GameAdUtil.expressContainer);
            }
            GameAdUtil.expressContainer = null;
        }
    }

    public static void showBannerAd(final Activity pActivity, String adId) {
        //真正显示广告的container

        if (expressContainer != null) {
            removeBannerAd();
        }

        // Full width with wrap-content height and BOTTOM gravity puts the banner along the bottom
        // edge, laid over the existing content by addContentView.
        FrameLayout.LayoutParams expressLayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        expressLayParams.gravity = Gravity.BOTTOM;
        FrameLayout expressContainer = new FrameLayout(pActivity);
        // Stored before the ad is requested, so a later removeBannerAd can find and detach this
        // container.
        GameAdUtil.expressContainer = expressContainer;
        pActivity.addContentView(expressContainer, expressLayParams);
        final HuiduBannerAd huiduBanner  = new HuiduBannerAd();
        huiduBanner.showBanner(pActivity, expressContainer, null, adId, null);

        // Registered on the Application, so it is called for every Activity; the pActivity
        // identity check keeps other activities' events from reaching this banner.
        pActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (pActivity == activity) {
                    if (huiduBanner != null) {
                        huiduBanner.onResume();
                    }
                    LogUtils.adLog("onActivityResumed " + activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (pActivity == activity) {
                    if (huiduBanner != null) {
                        huiduBanner.onPause();
                    }
                }
                // This log line sits outside the identity check, so it runs for every activity's
                // pause.
                LogUtils.adLog("onActivityPaused " + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (pActivity == activity) {
                    if (huiduBanner != null) {
                        huiduBanner.onDestroy();
                    }
                    LogUtils.adLog("onActivityDestroyed " + activity);
                    // Unregistering on destroy stops the Application from keeping this callback,
                    // and the banner and Activity it references, after the Activity is gone.
                    pActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });

    }

    public static void showInteractionAd(final Activity pActivity, String adId) {
        // The interstitial needs no container view; only its onDestroy is tied to the Activity
        // lifecycle below.
        final HuiduInterstitialAd huiduInterstitialAd = new HuiduInterstitialAd();
        huiduInterstitialAd.showAd(pActivity, adId);
        pActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (pActivity == activity) {
                    LogUtils.adLog("onActivityResumed " + activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.adLog("onActivityPaused " + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (pActivity == activity) {
                    if (huiduInterstitialAd != null)
                        huiduInterstitialAd.onDestroy();
                    // Removes the callback once the ad is destroyed, so each showInteractionAd
                    // call adds a listener that lasts only as long as pActivity.
                    pActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    LogUtils.adLog("onActivityDestroyed " + activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
