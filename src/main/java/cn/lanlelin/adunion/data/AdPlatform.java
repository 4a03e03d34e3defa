/*
 * Integer codes for ad platforms; AdFlowVo compares leagueType against them, and
 * TTUnionRewardVideoAd tags all of its server logs with TT_UNION.
 */
package cn.lanlelin.adunion.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdPlatform {
    /**
     * 穿山甲
     */
    int TTAD = 1;

    /**
     * 优量汇
     */
    int YLH = 2;

    /**
     * Felink
     */
    int FELING = 3;

    /**
     * 汇读
     */
    int HUIDU = 4;
    /**
     * 云联宝
     */
    int YLB = 5;
    /**
     * TTUnion
     */
    int TT_UNION = 6;
    /**
     * 快手
     */
    int KUAI_SHOU = 7;
}
