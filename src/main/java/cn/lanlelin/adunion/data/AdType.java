package cn.lanlelin.adunion.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * 广告类型
 * </p>
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
    /**
     * 开屏广告
     */
    int SPLASH_AD = 1;
    /**
     * 自渲染广告 banner
     */
    int BANNER_AD = 2;
    /**
     * 模板广告
     */
    int EXPRESS_AD = 3;
    /**
     * 全屏视频
     */
    int FULL_SCREEN_AD = 4;
    /**
     * 激励视频
     */
    int REWARD_VIDEO_AD = 5;
    /**
     * 插屏广告
     */
    int INTERSTITIAL_AD = 6;
}
