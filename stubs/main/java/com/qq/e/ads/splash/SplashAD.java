// Stand-in for the GDT SDK's SplashAD: fetchAndShowIn reports onNoAD for an empty position id;
// otherwise onADLoaded, puts the placeholder view into the container, then reports onADPresent,
// onADExposure, onADDismissed. All on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.ads.AdStandIn;

public class SplashAD {
    /** A loaded splash ad stays valid for 30 minutes. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Map<String, String> ext = new HashMap<>();

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdStandIn.post(() -> {
            if (AdStandIn.isEmpty(posId)) {
                listener.onNoAD(AdError.emptyPosId());
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MS);
            container.removeAllViews();
            container.addView(AdStandIn.adView(activity));
            AdStandIn.post(listener::onADPresent, listener::onADExposure, listener::onADDismissed);
        });
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getECPMLevel() {
        return "";
    }
}
