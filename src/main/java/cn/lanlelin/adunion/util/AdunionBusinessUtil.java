/*
 * Shared helpers for the ad module: debug toasts shown only in test mode, hourly and daily watch
 * counters and last-show times stored through SPUtil, translation of platform error codes into
 * short failure toasts, hiding the navigation bar, and platform display names. The counters are
 * keyed by a date string from DateUtils plus a caller key, so reads and writes made in different
 * hours or days land on different entries.
 */
package cn.lanlelin.adunion.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.format.DateUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.SPUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

public class AdunionBusinessUtil {

    /**
     * Does nothing outside test mode; in test mode the message is both toasted and written to the
     * debug log.
     */
    public static void showDebugMessage(String message) {
        if (LibKit.isTestModel()) {
            Toast.makeText(LibKit.getContext(), message, Toast.LENGTH_SHORT).show();
            LogUtils.d("showDebugMessage", message);
        }
    }

    /**
     * 小时看视频次数
     */
    public static int getHourWatchedCount(Context context, String key) {
        // The key begins with the current date-and-hour string, so each hour reads its own entry;
        // an hour with no writes yet gets whatever SPUtil returns for a missing key.
        return SPUtil.getInt(context, DateUtils.getTodayYmdHH() + key);
    }

    public static void setHourWatchedCount(Context context, String key) {
        // Increments by reading and then writing, so with a stored count of 2 this writes 3.
        SPUtil.setInt(context, DateUtils.getTodayYmdHH() + key, getHourWatchedCount(context, key) + 1);
    }

    public static void resetHourWatchedCount(Context context, String key) {
        // Zeroes only the current hour's entry; earlier hours keep their stored counts.
        SPUtil.setInt(context, DateUtils.getTodayYmdHH() + key, 0);
    }

    /**
     * 当天看视频次数
     */
    public static int getDayWatchedCount(Context context, String key) {
        // Same scheme as the hourly counter but keyed by the date without the hour, so every hour
        // of one day shares one count.
        return SPUtil.getInt(context, DateUtils.getTodayYmd() + key);
    }

    public static void setDayWatchedCount(Context context, String key) {
        SPUtil.setInt(context, DateUtils.getTodayYmd() + key, getDayWatchedCount(context, key) + 1);
    }

    public static void reSetDayWatchedCount(Context context, String key) {
        SPUtil.setInt(context, DateUtils.getTodayYmd() + key, 0);
    }

    /***
     * 记录某一个广告上一次展示时间
     * @param adId
     * @param systemCurrentTimeMillis
     */
    public static void setShowAdLastTime(Context context, String adId, long systemCurrentTimeMillis) {
        // Stored under "ShowAdLastTimeKey-" plus the ad ID, so adId "42" uses the key
        // "ShowAdLastTimeKey-42"; the time is stored as given, not read from the clock here.
        SPUtil.setLong(context, "ShowAdLastTimeKey-" + adId, systemCurrentTimeMillis);
    }

    public static long getShowAdLastTime(Context context, String adId) {
        return SPUtil.getLong(context, "ShowAdLastTimeKey-" + adId);
    }

    /**
     * Only the five listed codes give a toast; any other code is silent, and the message argument
     * is never used.
     */
    public static void showTTMessage(int code, String message) {
        switch (code) {
            case 40006:
                ToastShow.showCustomFailure("T-ID不合法");
                break;
            case 40024:
                ToastShow.showCustomFailure("T-版本过低");
                break;
            case 40026:
                ToastShow.showCustomFailure("T-海外ip");
                break;
            case 40020:
                ToastShow.showCustomFailure("T-超出日请求量限制");
                break;
            case 40019:
                ToastShow.showCustomFailure("T-类型不匹配");
                break;

        }
    }

    /**
     * For 6000 the toast depends on a detail code inside the message text, checked in order so the
     * first match wins; other listed codes map directly, and unlisted codes show nothing.
     */
    public static void showYlhMessage(int code, String message) {
        switch (code) {
            case 6000:
                // 具体原因在错误信息的详细码中
                if (TextUtils.isEmpty(message)) {
                    // A null or empty message has no detail code to search, so 6000 then shows no
                    // toast.
                    return;
                }
                if (message.contains("详细码：100007")) {
                    ToastShow.showCustomFailure("YH-id参数有误");
                } else if (message.contains("详细码：100133")) {
                    ToastShow.showCustomFailure("YH-无效id");
                } else if (message.contains("详细码：100135")) {
                    ToastShow.showCustomFailure("YH-冻结");
                } else if (message.contains("详细码：106001")) {
                    ToastShow.showCustomFailure("YH-不存在");
                } else if (message.contains("详细码：107000")) {
                    ToastShow.showCustomFailure("YH-信息为空");
                } else if (message.contains("详细码：107041")) {
                    ToastShow.showCustomFailure("YH-需更新");
                } else if (message.contains("详细码：109511")) {
                    ToastShow.showCustomFailure("YH-暂时异常");
                } else if (message.contains("详细码：112001")) {
                    ToastShow.showCustomFailure("YH-请稍后重试");
                }
                break;
            case 4007:
                ToastShow.showCustomFailure("YH-当前设备或版本不支持");
                break;
            case 4013:
                ToastShow.showCustomFailure("YH-请升级到最新版");
                break;
            case 5005:
                ToastShow.showCustomFailure("YH-超过日限额");
                break;
            case 5013:
                ToastShow.showCustomFailure("YH-请求过于频繁");
                break;
            case 5021:
                ToastShow.showCustomFailure("YH-已下线");
                break;
            case 5018:
                ToastShow.showCustomFailure("YH-PosId异常");
                break;
            case 5019:
                ToastShow.showCustomFailure("YH-AppId异常");
                break;
        }
    }

    /**
     * Only 60014 and 60018 produce a toast; the message argument is ignored.
     */
    public static void showYlbMessage(int code, String message) {
        switch (code) {
            case 60014:
                ToastShow.showCustomFailure("YB-不存在");
                break;
            case 60018:
                ToastShow.showCustomFailure("YB-停止状态");
                break;
        }
    }

    /**
     * 隐藏底部虚拟按键
     *
     * @param baseActivity context
     */
    public static void hideBottomUIMenu(Activity baseActivity) {
        // 隐藏虚拟按键
        Window window = baseActivity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigns rather than adds the flag, so any systemUiVisibility bits already set in these
        // attributes are replaced by hide-navigation alone.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The edited params take effect only once written back with setAttributes.
        window.setAttributes(params);

    }

    /**
     * Compares against six AdPlatform constants in order; any other ID returns "Unknown".
     */
    public static String getPlatformName(int leagueType) {
        if (leagueType == AdPlatform.HUIDU) {
            return "灰度平台";
        } else if (leagueType == AdPlatform.FELING) {
            return "风灵";
        } else if (leagueType == AdPlatform.TTAD) {
            return "穿山甲";
        } else if (leagueType == AdPlatform.YLH) {
            return "优量汇";
        } else if (leagueType == AdPlatform.YLB) {
            return "优量宝";
        } else if (leagueType == AdPlatform.TT_UNION) {
            return "穿山甲联盟";
        }
        return "Unknown";
    }

}
