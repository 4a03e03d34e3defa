package cn.lanlelin.adunion.ads.splash;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Contract for splash ads. splashDelegate may be null, since every implementation checks it before
 * use. Its callbacks are how the caller learns the splash is over.
 */
public interface HDSplashAd {
    /**
     * 加载闪屏广告
     *
     * @param activity         广告活动Activity
     * @param skipView         可点击跳转的view
     * @param adId             广告标识码
     * @param adContainer      广告展示的容器
     * @param splashDelegate   广告事件回调，加载失败、广告结束时回调
     */
    public void loadAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout adContainer, SplashDelegate splashDelegate);

    /**
     * 销毁广告
     */
    public void destroy();
}
