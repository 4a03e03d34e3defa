package cn.lanlelin.adunion.ads.videos;

import android.app.Activity;

/**
 * 视频广告（全屏视频、激励视频）的统一接口：先预加载，加载成功后再展示
 */
public interface HDVideoAd {
    /**
     * 预加载视频广告
     *
     * @param activity     上下文环境
     * @param codeId       广告位id
     * @param loadListener 加载结果回调
     */
    void preloadVideo(Activity activity, String codeId, VideoPreLoadListener loadListener);

    /**
     * 展示已预加载的视频广告
     *
     * @param activity     上下文环境
     * @param adKey        广告位标识
     * @param uuid         本次广告的日志uuid
     * @param playListener 播放回调
     */
    void showVideo(Activity activity, String adKey, String uuid, VideoPlayListener playListener);

    /**
     * 销毁广告
     */
    void destory();
}
