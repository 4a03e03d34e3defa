/*
 * Holds one ad source entry of a flow policy and answers questions about it: its league and ad
 * type, whether its display caps or minimum gap block another showing, and how its errors are
 * reported. The type predicates compare the stored ints with AdPlatform and AdType constants. The
 * limit checks read the counts and last show time that AdunionBusinessUtil keeps per leagueCodeId,
 * so they depend on that ID matching the one those values were stored under.
 */
package cn.lanlelin.adunion.data;

import android.content.Context;

import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

@SuppressWarnings("WeakerAccess")
public class FlowPolicyPriceDetailDto extends BaseModel {
    public int dailyLimit; //每日上限次数
    public int hourLimit; //每小时上限次数
    public int intervalTime; //展示间隔（秒）
    public String leagueCodeId;
    private int leagueType;
    private int adType;
    public int weight;
    public String price;
    public String debugMsg;//为调试服务



    public boolean isHuiduLeagueType() {
        return leagueType == AdPlatform.HUIDU;
    }

    public boolean isFelinkLeagueType() {
        return leagueType == AdPlatform.FELING;
    }

    public boolean isYLHLeagueType() {
        return leagueType == AdPlatform.YLH;
    }

    public boolean isYlbLeagueType() {
        return leagueType == AdPlatform.YLB;
    }

    public boolean isTTLeagueType() {
        return leagueType == AdPlatform.TTAD;
    }

    public boolean isFullScreenVideoAdType() {
        return adType == AdType.FULL_SCREEN_AD;
    }

    public boolean isRewardVideoAdType() {
        return adType == AdType.REWARD_VIDEO_AD;
    }

    public boolean isTTUnionLeagueType() {
        return leagueType == AdPlatform.TT_UNION;
    }

    public boolean isKuaishouLeagueType() {
        return leagueType == AdPlatform.KUAI_SHOU;
    }

    public String getLeagueTypeName() {
        return AdunionBusinessUtil.getPlatformName(leagueType);
    }

    public int getLeagueType() {
        return leagueType;
    }

    public String getLeagueCodeId() {
        return leagueCodeId;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Returns true only when an hourly cap is set and the stored count for leagueCodeId has
     * reached it; for example, hourLimit 3 with 3 counted views gives true, and with 2 gives
     * false.
     */
    public boolean isWatchHourMaxTimes(Context context) {
        if (!isSupportHourMaxTimes()) {
            return false;
        }

        int hourWatchedCount = AdunionBusinessUtil.getHourWatchedCount(context, leagueCodeId);
        if (hourWatchedCount >= hourLimit) {
            return true;
        }
        return false;
    }

    /**
     * A limit of 0 or less means there is no hourly cap, so isWatchHourMaxTimes then returns false
     * without reading any count.
     */
    public boolean isSupportHourMaxTimes() {
        return hourLimit >= 1;
    }

    /**
     * Follows the same rule as the hourly check but uses dailyLimit and the day count; for
     * example, dailyLimit 5 with 5 views gives true.
     */
    public boolean isWatchDayMaxTimes(Context context) {
        if (!isSupportDayMaxTimes()) {
            return false;
        }

        int dayWatchedCount = AdunionBusinessUtil.getDayWatchedCount(context, leagueCodeId);
        if (dayWatchedCount >= dailyLimit) {
            return true;
        }
        return false;
    }

    public boolean isSupportDayMaxTimes() {
        return dailyLimit >= 1;
    }


    /**
     * Returns true while the entry is still inside its minimum gap. An intervalTime below 1 turns
     * the check off.
     */
    public boolean isIntervalTime(Context context) {
        if (intervalTime < 1) {
            return false;
        }

        //存储的上一次展示时间
        long lastShowTime = AdunionBusinessUtil.getShowAdLastTime(context, leagueCodeId);
        long serviceTime = TimeManager.getInstance().getServiceTime();
        // Both times are compared as milliseconds, and 1000L keeps the product in long. For
        // example, intervalTime 30 gives 30000; a last show 10000 ms before server time gives
        // 10000 < 30000, so the result is true.
        return (serviceTime - lastShowTime) < (intervalTime * 1000L);
    }


    /**
     * Only TT, YLH and YLB league types produce a message; any other type is ignored.
     */
    public void showErrorToast(int code, String msg) {
        if (isTTLeagueType()) {
            AdunionBusinessUtil.showTTMessage(code, msg);
        } else if (isYLHLeagueType()) {
            AdunionBusinessUtil.showYlhMessage(code, msg);
        } else if (isYlbLeagueType()) {
            AdunionBusinessUtil.showYlbMessage(code, msg);
        }
    }


    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setLeagueCodeId(String leagueCodeId) {
        this.leagueCodeId = leagueCodeId;
    }

    public void setLeagueType(int leagueType) {
        this.leagueType = leagueType;
    }
}
