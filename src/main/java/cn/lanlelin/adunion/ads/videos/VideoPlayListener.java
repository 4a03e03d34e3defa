/*
 * Show-time callbacks; TTUnionRewardVideoAd calls onReward just before onAdClose.
 */
package cn.lanlelin.adunion.ads.videos;

public interface VideoPlayListener {
    void onAdShow();

    void onAdClose();

    void onError(int code, String msg);

    void onReward();

    void onSkippedVideo();
}
