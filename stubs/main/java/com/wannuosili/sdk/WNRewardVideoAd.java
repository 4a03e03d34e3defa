// Stand-in for the WN (优量宝) SDK's reward video: loadAd reports onRewardVideoLoad (or
// onError(60014, ..) for an empty code id); showAd reports onAdShow, onVideoComplete,
// onRewardVerify(true), onAdClose. All on the main looper.
package com.wannuosili.sdk;

import android.app.Activity;
import android.content.Context;

import standin.ads.AdStandIn;

public class WNRewardVideoAd {
    /** Reported when the code id is empty (no such code id). */
    public static final int ERROR_CODE_ID_NOT_EXIST = 60014;

    private final String codeId;
    private boolean loaded;

    public interface LoadListener {
        void onError(int code, String message);

        void onRewardVideoLoad();
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onVideoError(int code, String message);

        void onRewardVerify(boolean verify);

        void onAdClose();
    }

    public WNRewardVideoAd(Context context, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(final LoadListener listener) {
        AdStandIn.post(() -> {
            if (AdStandIn.isEmpty(codeId)) {
                listener.onError(ERROR_CODE_ID_NOT_EXIST, "code id is empty");
                return;
            }
            loaded = true;
            listener.onRewardVideoLoad();
        });
    }

    public void showAd(Activity activity, final InteractionListener listener) {
        if (!loaded) {
            return;
        }
        AdStandIn.post(listener::onAdShow, listener::onVideoComplete,
                () -> listener.onRewardVerify(true), listener::onAdClose);
    }
}
