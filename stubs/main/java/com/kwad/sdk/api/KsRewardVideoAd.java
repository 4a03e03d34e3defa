// Stand-in for the Kuaishou SDK's KsRewardVideoAd: showRewardVideoAd reports onVideoPlayStart,
// onVideoPlayEnd, onRewardVerify, onPageDismiss on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ads.AdStandIn;

/**
 * Plays no video: showRewardVideoAd only posts the play, reward and dismiss callbacks, so every
 * show earns the reward, and isAdEnable is always true.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        AdStandIn.post(l::onVideoPlayStart, l::onVideoPlayEnd, l::onRewardVerify, l::onPageDismiss);
    }
}
