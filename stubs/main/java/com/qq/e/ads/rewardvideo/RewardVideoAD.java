// Stand-in for the GDT SDK's RewardVideoAD: loadAD reports onADLoad then onVideoCached (or onError
// for an empty position id); showAD reports onADShow, onADExpose, onVideoComplete, onReward,
// onADClose. All on the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.ads.AdStandIn;

public class RewardVideoAD {
    /** A loaded reward video stays valid for 30 minutes. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private final Map<String, Object> exts = new HashMap<>();
    private boolean loaded;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            if (AdStandIn.isEmpty(posId)) {
                listener.onError(AdError.emptyPosId());
                return;
            }
            loaded = true;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded) {
            return;
        }
        AdStandIn.post(listener::onADShow, listener::onADExpose, listener::onVideoComplete,
                () -> listener.onReward(new HashMap<String, Object>()), listener::onADClose);
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExts() {
        return exts;
    }
}
