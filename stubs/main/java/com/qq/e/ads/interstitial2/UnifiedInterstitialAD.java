// Stand-in for the GDT SDK's UnifiedInterstitialAD: loadAD reports onADReceive, loadFullScreenAD
// reports onADReceive then onVideoCached (either reports onNoAD for an empty position id). A
// full-screen ad is a video (pattern type 2), a plain interstitial an image (1). show /
// showFullScreenAD report onADOpened, onADExposure, then for a video ad with a media listener
// onVideoStart and onVideoComplete, then onADClosed. All on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.ads.AdStandIn;

public class UnifiedInterstitialAD {
    private static final int PATTERN_TYPE_IMAGE = 1;
    private static final int PATTERN_TYPE_VIDEO = 2;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Map<String, Object> ext = new HashMap<>();
    private UnifiedInterstitialMediaListener mediaListener;
    private int adPatternType;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void loadAD() {
        load(PATTERN_TYPE_IMAGE);
    }

    public void loadFullScreenAD() {
        load(PATTERN_TYPE_VIDEO);
    }

    private void load(final int patternType) {
        AdStandIn.post(() -> {
            if (AdStandIn.isEmpty(posId)) {
                listener.onNoAD(AdError.emptyPosId());
                return;
            }
            loaded = true;
            adPatternType = patternType;
            listener.onADReceive();
            if (patternType == PATTERN_TYPE_VIDEO) {
                listener.onVideoCached();
            }
        });
    }

    public void show() {
        showAd();
    }

    public void showFullScreenAD(Activity activity) {
        showAd();
    }

    private void showAd() {
        if (!loaded) {
            return;
        }
        final UnifiedInterstitialMediaListener media = adPatternType == PATTERN_TYPE_VIDEO ? mediaListener : null;
        AdStandIn.post(listener::onADOpened, listener::onADExposure, () -> {
            if (media != null) media.onVideoStart();
        }, () -> {
            if (media != null) media.onVideoComplete();
        }, listener::onADClosed);
    }

    /** The stand-in puts nothing on screen, so there is nothing to close. */
    public void close() {
    }

    public void destroy() {
        loaded = false;
    }
}
