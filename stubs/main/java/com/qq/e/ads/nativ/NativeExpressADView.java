// Stand-in for the GDT SDK's NativeExpressADView (the ad view itself): render() shows the
// placeholder view inside it and reports onRenderSuccess, then onADExposure; preloadVideo()
// reports the media listener's onVideoCached. All on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

import java.util.HashMap;
import java.util.Map;

import standin.ads.AdStandIn;

public class NativeExpressADView extends FrameLayout {
    public Map<String, Object> ext = new HashMap<>();

    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData boundData = new AdData(AdData.PATTERN_TYPE_IMAGE, "广告", "");
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void preloadVideo() {
        AdStandIn.post(() -> {
            if (mediaListener != null) mediaListener.onVideoCached(this);
        });
    }

    public void render() {
        if (getChildCount() == 0) {
            addView(AdStandIn.adView(getContext()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        AdStandIn.post(() -> listener.onRenderSuccess(this), () -> listener.onADExposure(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
