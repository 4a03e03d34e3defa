// Stand-in for the GDT SDK's UnifiedBannerView (the banner view itself): loadAD reports onNoAD for
// an empty position id; otherwise it shows the placeholder view inside itself and reports
// onADReceive, then onADExposure. All on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.ads.AdStandIn;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (AdStandIn.isEmpty(posId)) {
                listener.onNoAD(AdError.emptyPosId());
                return;
            }
            removeAllViews();
            addView(AdStandIn.adView(getContext()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            AdStandIn.post(listener::onADExposure);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
