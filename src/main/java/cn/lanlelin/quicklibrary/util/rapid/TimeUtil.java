/*
 * Converts a "yyyy-MM-dd HH:mm:ss" string to epoch milliseconds through ISO8601, and compares two
 * millisecond times by calendar day in the default time zone.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.date.ISO8601;

import java.util.Calendar;

/**
 * 时间工具
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为毫秒，为空或格式不对时为 0
     */
    public static long getTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        return ISO8601.fromStringToMilliSecond(time, ISO8601.TYPE_ONE_YYYY_MM_DD_HH_MM_SS);
    }

    /**
     * 两个毫秒时间是否是同一天
     */
    public static boolean isTheSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        // Year is compared along with day-of-year so that the same date in different years stays
        // apart; Jan 1 2020 and Jan 1 2021 both have day 1.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
