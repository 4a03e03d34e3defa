// Stand-in for the Pangle SDK's TTSplashAd: the splash view is the placeholder; once the
// interaction listener is set, it reports onAdShow then onAdTimeOver on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.ads.AdStandIn;

public class TTSplashAd {
    private final View splashView;
    private TTAppDownloadListener downloadListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        splashView = AdStandIn.adView(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        AdStandIn.post(() -> listener.onAdShow(splashView, getInteractionType()), listener::onAdTimeOver);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
