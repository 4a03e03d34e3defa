/*
 * String keys that name ad placements, grouped by ad kind through their prefixes: kp for splash,
 * tp for banner, sp for reward video and cp for interstitial. Each group has a default key, and
 * the default keys use descriptive strings instead of the numbered pattern.
 */
package cn.lanlelin.adunion.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdKey {
    /**
     * An empty marker annotation with SOURCE retention, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
    }

    /**
     * 开屏广告默认使用该key
     */
    public static final String SPLASH_DEFAULT_AD = "kp001";

    /**
     * 开屏广告
     */
    public static final String SPLASH_002_AD = "kp002";
    /**
     * Splash keys continue the kp numbering through kp005, and kp001 is the splash default.
     */
    public static final String SPLASH_003_AD = "kp003";
    public static final String SPLASH_004_AD = "kp004";
    public static final String SPLASH_005_AD = "kp005";


    /**
     * banner广告默认使用该key
     */
    public static final String BANNER_DEFAULT_AD = "banner_default_ad";
    /**
     * banner广告
     */
    public static final String BANNER_TP001_AD = "tp001";
    /**
     * Banner keys run from tp001 to tp020 in steps of one, and none of them equals the banner
     * default key.
     */
    public static final String BANNER_TP002_AD = "tp002";
    public static final String BANNER_TP003_AD = "tp003";
    public static final String BANNER_TP004_AD = "tp004";
    public static final String BANNER_TP005_AD = "tp005";
    public static final String BANNER_TP006_AD = "tp006";
    public static final String BANNER_TP007_AD = "tp007";
    public static final String BANNER_TP008_AD = "tp008";
    public static final String BANNER_TP009_AD = "tp009";
    public static final String BANNER_TP010_AD = "tp010";

    /**
     * Second block of ten banner keys, covering tp011 to tp020.
     */
    public static final String BANNER_TP011_AD = "tp011";
    public static final String BANNER_TP012_AD = "tp012";
    public static final String BANNER_TP013_AD = "tp013";
    public static final String BANNER_TP014_AD = "tp014";
    public static final String BANNER_TP015_AD = "tp015";
    public static final String BANNER_TP016_AD = "tp016";
    public static final String BANNER_TP017_AD = "tp017";
    public static final String BANNER_TP018_AD = "tp018";
    public static final String BANNER_TP019_AD = "tp019";
    public static final String BANNER_TP020_AD = "tp020";

    /**
     * Non-draw template ads have only this default key and no numbered keys.
     */
    public static final String NATIVE_EXPRESS_DEFAULT_AD = "native_express_default_ad";
    /**
     * draw 模板放大banner
     */
    public static final String DRAW_NATIVE_EXPRESS_DEFAULT_AD = "draw_native_express_default_ad";
    /**
     * 激励视频
     */
    public static final String REWARD_VIDEO_DEFAULT_AD = "reward_video_default_ad";
    /**
     * Reward video keys run from sp001 to sp020, separate from the reward video default key above.
     */
    public static final String REWARD_VIDEO_SP001_AD = "sp001";
    public static final String REWARD_VIDEO_SP002_AD = "sp002";
    public static final String REWARD_VIDEO_SP003_AD = "sp003";
    public static final String REWARD_VIDEO_SP004_AD = "sp004";
    public static final String REWARD_VIDEO_SP005_AD = "sp005";
    public static final String REWARD_VIDEO_SP006_AD = "sp006";
    public static final String REWARD_VIDEO_SP007_AD = "sp007";
    public static final String REWARD_VIDEO_SP008_AD = "sp008";
    public static final String REWARD_VIDEO_SP009_AD = "sp009";
    public static final String REWARD_VIDEO_SP010_AD = "sp010";

    /**
     * Second block of ten reward video keys, covering sp011 to sp020.
     */
    public static final String REWARD_VIDEO_SP011_AD = "sp011";
    public static final String REWARD_VIDEO_SP012_AD = "sp012";
    public static final String REWARD_VIDEO_SP013_AD = "sp013";
    public static final String REWARD_VIDEO_SP014_AD = "sp014";
    public static final String REWARD_VIDEO_SP015_AD = "sp015";
    public static final String REWARD_VIDEO_SP016_AD = "sp016";
    public static final String REWARD_VIDEO_SP017_AD = "sp017";
    public static final String REWARD_VIDEO_SP018_AD = "sp018";
    public static final String REWARD_VIDEO_SP019_AD = "sp019";
    public static final String REWARD_VIDEO_SP020_AD = "sp020";

    /**
     * 全屏视频
     */
    public static final String VIDEO_DEFAULT_AD = "video_default_ad";
    /**
     * 插屏广告
     */
    public static final String INTERSTITIAL_DEFAULT_AD = "interstitial_default_ad";
    /**
     * Interstitial keys run from cp001 to cp015, five fewer than the banner and reward video
     * groups.
     */
    public static final String INTERSTITIAL_CP001_AD = "cp001";
    public static final String INTERSTITIAL_CP002_AD = "cp002";
    public static final String INTERSTITIAL_CP003_AD = "cp003";
    public static final String INTERSTITIAL_CP004_AD = "cp004";
    public static final String INTERSTITIAL_CP005_AD = "cp005";
    public static final String INTERSTITIAL_CP006_AD = "cp006";
    public static final String INTERSTITIAL_CP007_AD = "cp007";
    public static final String INTERSTITIAL_CP008_AD = "cp008";
    public static final String INTERSTITIAL_CP009_AD = "cp009";
    public static final String INTERSTITIAL_CP010_AD = "cp010";

    /**
     * Last interstitial block, covering cp011 to cp015.
     */
    public static final String INTERSTITIAL_CP011_AD = "cp011";
    public static final String INTERSTITIAL_CP012_AD = "cp012";
    public static final String INTERSTITIAL_CP013_AD = "cp013";
    public static final String INTERSTITIAL_CP014_AD = "cp014";
    public static final String INTERSTITIAL_CP015_AD = "cp015";




}
