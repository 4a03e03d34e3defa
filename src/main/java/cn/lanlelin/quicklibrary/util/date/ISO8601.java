/*
 * Converts between date-time text, Date, Calendar and epoch milliseconds using SimpleDateFormat
 * patterns held as constants. A new formatter is built on every call, and the device's default
 * time zone is used for parsing and formatting. On bad input the parsing methods return null, an
 * empty string, zero, -1, the current time or the input unchanged, as noted on each. A few helpers
 * read the current hour, minute and second from TimeManager's service time, while others use the
 * device clock. The class also splits millisecond durations into day, hour, minute and second
 * parts and scales seconds to milliseconds.
 */
package cn.lanlelin.quicklibrary.util.date;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Utility class to work with ISO8601-formatted dates. This class is not thread-safe.
 */
public class ISO8601 {

    public static String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss.S";
    // convenient ISO-8601 patterns
    public static final String UTC = "yyyy-MM-dd'T'HH:mm:ss'+08:00'";
    public static final String MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String HH_MM = "HH:mm";
    public static final String yyyy_MM_ddEE_HH_mm = "yyyy/MM/ddEE HH:mm";
    public static final String ISO = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String yyyy_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String TYPE_ONE_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYY_MM = "yyyy-MM";
    public static final String TYPE_ONE_MM_DD = "MM-dd";
    public static final String TYPE_TWO_YYYY_MM_DD = "yyyy年MM月dd日";
    public static final String TYPE_TWO_MM_DD = "MM月dd日";
    public static final String TYPE_THREE_YYYY_MM_DD = "yyyy/MM/dd";
    public static final String TYPE_ONE_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String TYPE_ONE_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String YYMMDDHHMM = "yyMMddHHmm";
    public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
    public static final String TYPE_TWO_YYYY_MM_DD_HH_MM = "yyyy/MM/dd HH:mm";
    public static final String TYPE_TWO_YYYY_MM_DD_HH_MM_SS = "yyyy/MM/dd HH:mm:ss";
    public static final String TYPE_THREE_MM_DD = "MM:dd";

    private ISO8601() {
    }

    /**
     * 类型为：yyyy-MM-dd
     *
     * @return
     */
    public static String getToday() {
        Date date = new Date();
        // Uses the device clock and default zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Transform Calendar to ISO 8601 string.
     */
    public static String fromCalendar(final Calendar calendar) {
        Date date = calendar.getTime();
        String formatted = new SimpleDateFormat(ISO).format(date);
        // The Z letter prints the offset as +hhmm, five characters after the 19-character
        // date-time. Cutting at 22 splits +hh from mm and inserts the colon ISO 8601 expects,
        // turning +0800 into +08:00. This relies on a four-digit year.
        return formatted.substring(0, 22) + ":" + formatted.substring(22);
    }

    /**
     * Get current date and time formatted as ISO 8601 string.
     */
    public static String now() {
        return fromCalendar(GregorianCalendar.getInstance());
    }

    /**
     * Transform ISO 8601 string to Calendar. A string that does not parse gives null.
     */
    public static Calendar toFcCalendar(String iso8601string) {
        if (iso8601string == null) {
            // A null string gives the current time rather than null.
            return Calendar.getInstance();
        }
        if (null != iso8601string && iso8601string.length() > 20) {
            // Longer strings keep only their first 19 characters, the yyyy-MM-ddTHH:mm:ss part, so
            // an offset or fraction is dropped and the time is read in the default zone. A string
            // of exactly 20 characters is not cut, and parse reads its leading part anyway.
            iso8601string = iso8601string.substring(0, 19);
        }

        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat(yyyy_MM_DD_T_HH_MM_SS).parse(iso8601string);
        } catch (ParseException e) {
            LogUtils.exceptionCatch(e);
            return null;
        }
        if (null != date) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 将毫秒时间转为 MM月dd号 格式，不在今年时带上年份
     */
    public static String formLongToSpecialPattern(long millis) {
        final Calendar calendar_now = Calendar.getInstance();
        final Calendar calendar_pattern = Calendar.getInstance();
        calendar_pattern.setTimeInMillis(millis);
        SimpleDateFormat simpleDateFormat;
        // Only the year is compared, so a time in the current year shows month and day, and
        // anything else adds the year.
        if (calendar_now.get(Calendar.YEAR) == calendar_pattern.get(Calendar.YEAR)) {
            simpleDateFormat = new SimpleDateFormat("MM月dd号");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd号");
        }

        return simpleDateFormat.format(calendar_pattern.getTime());
    }


    public static String fromDateToPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String fromIsoToPattern(String isoDate, String pattern) {
        // Null or empty input and text that toFcCalendar cannot parse both give an empty string.
        if (TextUtils.isEmpty(isoDate)) {
            return "";
        }
        Calendar calendar = toFcCalendar(isoDate);
        if (null == calendar) {
            return "";
        }
        return fromDateToPattern(calendar.getTime(), pattern);
    }

    /**
     * @param pattern
     * @return String
     */
    public static String fromMilliSecondToPattern(long milliseconds, String pattern) {
        return fromDateToPattern(new Date(milliseconds), pattern);
    }

    public static String fromCalendarToPattern(Calendar calendar, String pattern) {
        return fromMilliSecondToPattern(calendar.getTimeInMillis(), pattern);
    }

    public static long fromStringToSecond(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long seconds = 0L;
        try {
            // A parse failure is logged and 0 is returned, the same value as the epoch itself;
            // fromStringToMilliSecond below behaves the same way.
            seconds = sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            LogUtils.exceptionCatch(e);
        }
        return seconds;
    }

    public static long fromStringToMilliSecond(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long milliSeconds = 0L;
        try {
            milliSeconds = sdf.parse(time).getTime();
        } catch (ParseException e) {
            LogUtils.exceptionCatch(e);
        }
        return milliSeconds;
    }

    public static Calendar fromStringToCalendar(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time it was created with.
            calendar.setTime(sdf.parse(time));
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
        }
        return calendar;
    }

    /**
     * 将一种时间格式转化为另一种格式
     *
     * @param time
     * @param beforePattern 原格式
     * @param afterPattern  转化后的格式
     * @return
     */
    public static String fromPatternToPattern(String time, String beforePattern, String afterPattern) {
        SimpleDateFormat sdf0 = new SimpleDateFormat(beforePattern);
        SimpleDateFormat sdf1 = new SimpleDateFormat(afterPattern);
        try {
            // On failure time keeps its original value, so the input string is returned as is.
            time = sdf1.format(sdf0.parse(time));
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
        }
        return time;
    }

    public static String getNowFromPattern(String pattern) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(c.getTime());
    }

    public static String getPatternByTimestamp(long timestamp, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long is
        // boxed and formatted directly.
        return formatter.format(timestamp);
    }

    public static Date fromLongToDate(long time) {
        return new Date(time);
    }

    /**
     * 获取当前小时
     */
    public static String getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        // The hour comes from TimeManager's service time, not the device clock. It is read in the
        // default zone and padded to two digits, so 7 becomes 07; getCurrentMinute pads the same
        // way.
        calendar.setTimeInMillis(TimeManager.getInstance().getServiceTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
    }

    /**
     * 获取当前分钟
     */
    public static String getCurrentMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getServiceTime());
        int minute = calendar.get(Calendar.MINUTE);
        return minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
    }

    /**
     * 获取当前秒
     */
    public static int getCurrentSecondOfMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getServiceTime());
        // Returns the seconds field 0..59 as an unpadded int.
        return calendar.get(Calendar.SECOND);
    }

    public static int getCurrentSecond() {
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        // Uses the device clock, unlike the TimeManager-based getters above; epoch seconds are
        // cast to int.
        return (int) (millis / 1000);
    }

    public static String getHourFromPatternDate(String date, String pattern) {
        String hourPattern = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date tempDate = sdf.parse(date);
            Calendar calender = Calendar.getInstance();
            calender.setTime(tempDate);
            int hour = calender.get(Calendar.HOUR_OF_DAY);
            // An unparseable date leaves the empty string as the result.
            hourPattern = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        } catch (ParseException e) {
            LogUtils.exceptionCatch(e);
        }
        return hourPattern;
    }

    public static String getMinuteFromPatternDate(String date, String pattern) {
        String minutePattern = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date tempDate = sdf.parse(date);
            Calendar calender = Calendar.getInstance();
            calender.setTime(tempDate);
            int minute = calender.get(Calendar.MINUTE);
            minutePattern = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        } catch (ParseException e) {
            LogUtils.exceptionCatch(e);
        }
        return minutePattern;
    }

    public static long CompareStrTime(String beginTime, String endTime, String beginPattern, String endPattern) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(beginPattern);
        SimpleDateFormat sdf2 = new SimpleDateFormat(endPattern);
        long temp = 0;
        try {
            Date date1 = sdf1.parse(beginTime);
            Date date2 = sdf2.parse(endTime);
            // The result is begin minus end in milliseconds, positive when begin is later; a parse
            // failure returns 0, the same as equal times.
            temp = date1.getTime() - date2.getTime();
        } catch (ParseException e) {
            LogUtils.exceptionCatch(e);
        }
        return temp;
    }

    /**
     * 将毫秒数换算成小时数(按每天8小时计算)
     *
     * @param millis
     * @return
     */
    public static String ChangeTimeToDayOf8Hour(long millis) {
        // Whole days count as 8 hours each, and seconds are ignored. Minutes round the hour:
        // exactly 30 adds 0.5, more than 30 adds one, and less is dropped. Example: 1 day 3 h 30
        // min gives 8 + 3.5 = "11.5", while 1 day 3 h 45 min gives "12". The half-hour branch
        // prints a decimal, the others a whole number.
        long day = millis / (24 * 60 * 60 * 1000);
        long hour = (millis - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long minute = (millis - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000);
        if (minute == 30) {
            return String.valueOf(day * 8 + (hour + 0.5));
        } else {
            if (minute > 30) {
                hour++;
            }
            return String.valueOf(day * 8 + hour);
        }
    }

    /**
     * 将毫秒数换算成天数
     *
     * @param millis
     * @return
     */
    public static String ChangeTimeToDay(long millis) {
        // Exact multiples of a day print as a whole number, and others as float days with two
        // decimals: 129,600,000 ms (36 hours) gives "1.50".
        boolean isExact = (millis % (24 * 60 * 60 * 1000)) == 0;
        DecimalFormat df;
        if (isExact) {
            df = new DecimalFormat("0");
            return df.format(millis / (24 * 60 * 60 * 1000));
        } else {
            df = new DecimalFormat("0.00");
            return df.format(millis / (24f * 60 * 60 * 1000));
        }
    }

    /**
     * 将输入时间与当前时间比较，获取其差值的天，时，分，秒
     *
     * @param dateStr
     * @return
     */
    public static List<String> getDateList(String dateStr) {
        List<String> mGroups = new ArrayList<>();
        final Calendar calandar_now = Calendar.getInstance();
        final SimpleDateFormat backSDF = new SimpleDateFormat(yyyy_MM_DD_T_HH_MM_SS);
        Date date;
        try {
            date = backSDF.parse(dateStr);
            // Only a future time fills the list; a past or current time, or unparseable text,
            // gives an empty list.
            long mistiming = date.getTime() - calandar_now.getTime().getTime();
            if (mistiming > 0) {
                mGroups = formatTime(mistiming);
            }
        } catch (Exception ex) {
            LogUtils.exceptionCatch(ex);
        }
        return mGroups;
    }

    /**
     * 判断给定时间是否已过
     *
     * @return
     */
    public static boolean isEnd(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return true;
        }
        boolean isEnd = true;
        final Calendar calandar_now = Calendar.getInstance();
        final SimpleDateFormat backSDF = new SimpleDateFormat(yyyy_MM_DD_T_HH_MM_SS);
        Date date;
        try {
            date = backSDF.parse(dateStr);
            // Equal times count as ended, and text that cannot be parsed also leaves the result
            // true.
            long mistiming = calandar_now.getTime().getTime() - date.getTime();
            if (mistiming < 0) {
                isEnd = false;
            }
        } catch (ParseException e) {
            LogUtils.exceptionCatch(e);
        }
        return isEnd;
    }


    /**
     * 将时间转化为天，时，分，秒为单位格式的 list
     *
     * @param timing 倒计时毫秒数
     */
    public static List<String> formatTime(long timing) {
        List<String> timeList = new ArrayList<>();
        // 按位处理 保证两位数
        long mGroup_day = timing / (24 * 60 * 60 * 1000);
        long temp = timing - mGroup_day * 24 * 60 * 60 * 1000;
        long mGroup_hour = temp / (60 * 60 * 1000);
        temp = temp - mGroup_hour * 60 * 60 * 1000;
        long mGroup_minute = temp / (60 * 1000);
        temp = temp - mGroup_minute * 60 * 1000;
        long mGroup_second = temp / 1000;
        temp = temp - mGroup_second * 1000;
        long mGroup_mSecond = temp;

        timeList.add(mGroup_day < 10 ? "0" + Long.toString(mGroup_day) : Long.toString(mGroup_day));
        timeList.add(mGroup_hour < 10 ? "0" + Long.toString(mGroup_hour) : Long.toString(mGroup_hour));
        timeList.add(mGroup_minute < 10 ? "0" + Long.toString(mGroup_minute) : Long.toString(mGroup_minute));
        timeList.add(mGroup_second < 10 ? "0" + Long.toString(mGroup_second) : Long.toString(mGroup_second));
        // Padding reaches only two digits, so milliseconds range over 00..999 with uneven width.
        // Days are not capped, so 100 days prints as 100.
        timeList.add((mGroup_mSecond < 10 ? "0" + mGroup_mSecond : mGroup_mSecond + ""));

        return timeList;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转换为 yyyy年MM月dd日
     *
     * @param date
     * @return
     */
    public static String strToDateFormat(String date) {
        String formatStr = date;
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    ISO8601.TYPE_ONE_YYYY_MM_DD_HH_MM_SS);
            // Non-lenient parsing rejects out-of-range fields such as a 13th month; any failure
            // returns the input unchanged.
            format.setLenient(false);
            Date d = format.parse(date);
            SimpleDateFormat format2 = new SimpleDateFormat(
                    ISO8601.TYPE_TWO_YYYY_MM_DD);
            formatStr = format2.format(d);
        } catch (Exception ex) {
        }
        return formatStr;
    }

    /**
     * 获取给定时间的天数
     *
     * @param time yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static int getDayOfMonth(String time) {
        int day = -1;
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    ISO8601.TYPE_ONE_YYYY_MM_DD_HH_MM_SS);
            format.setLenient(false);
            Date d = format.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // Stays -1 when the text does not match the pattern or has invalid fields.
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception ex) {
        }
        return day;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 格式的当前时间
     *
     * @return
     */
    public static String getNow() {
        String formatStr;
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    ISO8601.TYPE_ONE_YYYY_MM_DD_HH_MM_SS);
            format.setLenient(false);
            formatStr = format.format(new Date());
        } catch (Exception ex) {
            // Null is returned only if formatting throws.
            formatStr = null;
        }
        return formatStr;
    }

    /**
     * int类型转型毫秒级long类型(move the last three digits,so multiply 1000)
     *
     * @param value
     * @return
     */
    public static long int2long(int value) {
        // Multiplying by the long 1000L widens first, so ints above 2,147,483 do not overflow as
        // they would in int arithmetic.
        return value * 1000L;
    }

    /**
     * long类型转型毫秒级long类型(move the last three digits,so multiply 1000)
     *
     * @param value
     * @return
     */
    public static long int2long(long value) {
        // The value is already long, so the product is computed in long arithmetic.
        return value * 1000;
    }


    /**
     * long类型乘以1000后转为int
     *
     * @param value
     * @return
     */
    public static int long2int(long value) {
        // The product is truncated to int, so only inputs from -2,147,483 to 2,147,483 keep their
        // value.
        return (int) (value * 1000);
    }

}
