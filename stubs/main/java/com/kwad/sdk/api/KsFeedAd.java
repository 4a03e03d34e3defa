// Stand-in for the Kuaishou SDK's KsFeedAd: getFeedView returns the placeholder view and, the
// first time, reports onAdShow on the main looper.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ads.AdStandIn;

public class KsFeedAd {
    private AdInteractionListener listener;
    private View feedView;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = AdStandIn.adView(context);
            AdStandIn.post(() -> {
                if (listener != null) listener.onAdShow();
            });
        }
        return feedView;
    }
}
