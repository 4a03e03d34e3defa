package cn.lanlelin.adunion.ads.interaction;

import android.app.Activity;

/**
 * Contract for interstitial ads; adKey is passed through to every log call the implementation
 * makes.
 */
public interface HDInteractionAd {
    /**
     * 加载广告
     *
     * @param activity 上下文环境
     * @param adId     广告标识码
     */
    public void loadAd(Activity activity, String adId, String adKey);

    /**
     * 销毁广告
     */
    public void destroy();
}
