// Stand-in for the Kuaishou SDK's KsFullScreenVideoAd: showFullScreenVideoAd reports
// onVideoPlayStart, onVideoPlayEnd, onPageDismiss on the main looper.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ads.AdStandIn;

/**
 * Shows nothing: showFullScreenVideoAd only posts the start, end and dismiss callbacks, and
 * isAdEnable is always true, whereas the real SDK plays a full-screen video.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        AdStandIn.post(l::onVideoPlayStart, l::onVideoPlayEnd, l::onPageDismiss);
    }
}
