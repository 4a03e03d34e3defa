/*
 * Builds a new TTVideoOption on each call, for the aggregated ad SDK's video ads.
 */
package cn.lanlelin.adunion.ads.videos;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * 穿山甲聚合视频播放设置
 */
public class VideoOptionUtil {

    /**
     * 静音播放，app音量为0
     */
    public static TTVideoOption getTTVideoOption() {
        return new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0F)
                .build();
    }
}
