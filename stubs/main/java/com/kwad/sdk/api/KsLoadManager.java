// Stand-in for the Kuaishou SDK's KsLoadManager: each load reports, on the main looper,
// onRequestResult(count) (where the listener has it) then the scene's ad count of loaded ads, or
// onError(40003, ..) when the position id is 0 (empty).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.ads.AdStandIn;

/**
 * Makes no network request: every load succeeds unless the position id is 0, which gives error
 * 40003. Each list holds max(1, adNum) ads, so adNum 0 still yields one ad, and a splash load
 * always reports onRequestResult(1).
 */
public class KsLoadManager {
    /** Reported when the position id is empty. */
    public static final int ERROR_CODE_POS_ID_EMPTY = 40003;
    private static final String ERROR_MSG_POS_ID_EMPTY = "posId is empty";

    KsLoadManager() {
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);

        void onRequestResult(int adNumber);
    }

    private static int count(KsScene scene) {
        return Math.max(1, scene.adNum);
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        AdStandIn.post(() -> {
            if (scene.posId == 0) {
                listener.onError(ERROR_CODE_POS_ID_EMPTY, ERROR_MSG_POS_ID_EMPTY);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        AdStandIn.post(() -> {
            if (scene.posId == 0) {
                listener.onError(ERROR_CODE_POS_ID_EMPTY, ERROR_MSG_POS_ID_EMPTY);
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        AdStandIn.post(() -> {
            if (scene.posId == 0) {
                listener.onError(ERROR_CODE_POS_ID_EMPTY, ERROR_MSG_POS_ID_EMPTY);
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsRewardVideoAd());
            }
            listener.onRequestResult(ads.size());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        AdStandIn.post(() -> {
            if (scene.posId == 0) {
                listener.onError(ERROR_CODE_POS_ID_EMPTY, ERROR_MSG_POS_ID_EMPTY);
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < count(scene); i++) {
                ads.add(new KsFullScreenVideoAd());
            }
            listener.onRequestResult(ads.size());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }
}
