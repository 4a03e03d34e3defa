/*
 * Callbacks a splash loader uses to report failure or the ad's end.
 */
package cn.lanlelin.adunion.ads.splash;

public interface SplashDelegate {
    /**
     * 开屏广告加载或展示出错时回调
     */
    void onError(int code, String message);

    /**
     * 开屏广告结束（关闭、跳过或倒计时结束）时回调
     */
    void onADDismissed();
}
