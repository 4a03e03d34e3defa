/*
 * Turns epoch milliseconds into text in fixed date patterns and works out day boundaries (today,
 * tomorrow, a given clock time) from the time that TimeManager reports, not the device clock.
 * Every method builds its own SimpleDateFormat or Calendar, so no formatter or calendar state is
 * shared between calls or threads. All results use the default time zone and locale. Methods that
 * read TimeManager catch any exception: string methods return an empty string, and long methods
 * return the device's current time instead.
 */
package cn.lanlelin.quicklibrary.util.format;

import cn.lanlelin.quicklibrary.util.system.TimeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Patterns use SimpleDateFormat letters: MM is month and mm is minutes, HH is the 24-hour
     * clock, and yy keeps only two year digits.
     */
    private static final String FORMAT_YMD = "yyyy-MM-dd";
    private static final String FORMAT_MD_CN = "MM月dd日";
    private static final String FORMAT_YMDH = "yyyy-MM-dd HH";
    private static final String FORMAT_MDHM = "MM-dd HH:mm";
    private static final String FORMAT_MDHM_CN = "MM月dd日 HH:mm";
    private static final String FORMAT_YMDHM_NO_SPACE = "yyMMddHHmm";
    private static final String FORMAT_YMDHMS_NO_SPACE = "yyyyMMddHHmmss";

    private static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {

    }

    /**
     * 根据格式化字符串返回指定时间
     */
    private static String getFormat(String pattern, long date) {

        // A new formatter per call keeps the method free of shared mutable SimpleDateFormat state.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(date));
    }

    public static String getYmdhms(long date) {

        return getFormat(FORMAT_YMDHMS, date);
    }

    public static String getYmdhmsNoSpace(long date) {

        return getFormat(FORMAT_YMDHMS_NO_SPACE, date);
    }

    public static String getMdHmWithTimestamp(long timestampLong) {

        return getFormat(FORMAT_MDHM, timestampLong);
    }

    /**
     * 根据字符串(yyyy-MM-dd HH:mm:ss)返回时间(yyyy-MM-dd)，解析失败时原样返回
     */
    public static String getFormatYmd(String ymdhms) {

        String format = ymdhms;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDHMS);
            // Strict parsing rejects out-of-range fields such as month 13 or minute 61, which a
            // lenient parser would roll over. Parsing starts at the beginning of the text, and
            // text after a valid full timestamp is ignored.
            sdf.setLenient(false);
            Date date = sdf.parse(ymdhms);
            SimpleDateFormat ymdFormat = new SimpleDateFormat(FORMAT_YMD);
            format = ymdFormat.format(date);
        } catch (Exception e) {
        }

        // When parsing throws, format still holds the input, so the caller gets back the unchanged
        // string.
        return format;
    }

    public static String getTodayYmd() {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD);
            // The date comes from the service time, so the day boundary follows that clock even
            // when the device clock differs.
            long time = TimeManager.getInstance().getServiceTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTodayYmdHH() {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDH);
            long time = TimeManager.getInstance().getServiceTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTomorrowYmd() {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD);
            long time = TimeManager.getInstance().getServiceTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Adding one DATE rolls over the month and year when needed: the last day of a month
            // becomes the first of the next.
            calendar.add(Calendar.DATE, 1);

            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public static long getTomorrowYmd(int hour, int minute, int second, int millisecond) {

        try {
            long time = TimeManager.getInstance().getServiceTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.DATE, 1);
            // Only the year, month and day of the shifted calendar are kept. The hour, minute,
            // second and millisecond come from the arguments.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour,
                    minute, second);
            // Without this, the milliseconds of the service time would carry into the result.
            calendar.set(Calendar.MILLISECOND, millisecond);

            return calendar.getTime().getTime();
        } catch (Exception e) {
            // The fallback is the device clock, not tomorrow at the requested time.
            return System.currentTimeMillis();
        }
    }

    public static long getTodayYmd(int hour, int minute, int second, int millisecond) {

        try {
            long time = TimeManager.getInstance().getServiceTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hour,
                    minute, second);
            calendar.set(Calendar.MILLISECOND, millisecond);

            return calendar.getTime().getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }


    /**
     * @param hour         当天可以时间的起始时间（小时）
     * @param minute       当天可以时间的起始时间（分钟）
     * @param second       当天可以时间的起始时间（秒）
     * @param intervalHour 间隔小时数
     */
    public static long getTodayEndYmd(int hour, int minute, int second, int intervalHour) {

        try {
            long time = TimeManager.getInstance().getServiceTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Calendar is lenient by default, so an hour past 23 rolls forward. For example, hour
            // 20 with intervalHour 6 gives hour 26, which becomes 02:00 on the next day.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                    hour + intervalHour, minute, second);

            // MILLISECOND is not reset here, so the result keeps the millisecond part of the
            // service time.
            return calendar.getTime().getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }

    }
}
