/*
 * Adds and removes events in the device calendar through the Android CalendarContract content
 * provider, reporting the outcome of an add as an EventResult. Adding first finds a calendar id,
 * creating a local calendar for this app when the provider lists none, then inserts the event with
 * a fixed ten-minute length and one alert reminder for it. Deleting walks every event row and
 * removes those whose title equals the given name. The public methods take their context from
 * LibKit rather than from the caller, and need the calendar read and write permissions named in
 * the class comment.
 */
package cn.ixsatro.applibrary.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * @className: 插入手机日历事件
 * @description:
 *               <uses-permission android:name="android.permission.READ_CALENDAR" />
 *               <uses-permission android:name="android.permission.WRITE_CALENDAR" />
 */

public class CalendarEventUtils {

    public static final String CALENDAR_URL = "content://com.android.calendar/calendars";
    public static final String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    public static final String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Resolved once when the class is first loaded, using LibKit's context, so that context must
     * be available before anything here is used; the app name serves as calendar and account name,
     * the package name as account type and display name.
     */
    public static final String CALENDARS_NAME = LibKit.getContext().getString(R.string.app_name);
    public static final String CALENDARS_ACCOUNT_NAME = LibKit.getContext().getString(R.string.app_name);
    public static final String CALENDARS_ACCOUNT_TYPE = LibKit.getContext().getPackageName();
    public static final String CALENDARS_DISPLAY_NAME = CALENDARS_ACCOUNT_TYPE;

    /**
     * 检查是否存在日历账户，存在则返回账户id，否则创建日历账户
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // A non-negative id means some calendar already exists, and it is reused.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // After a successful insert the provider is queried again so the id comes from the
                // same lookup as the existing-calendar case; -1 means the insert itself failed.
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在日历账户：存在则返回账户id，否则返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // Queries all calendars with no selection, so the id returned is that of the first row the
        // provider lists, whichever account owns it.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL), null, null, null, null);
        if (null == cursor) {
            if (null != cursor) cursor.close();
            return -1;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (null != cursor) cursor.close();
        }
    }

    /**
     * 添加日历账户，失败返回-1
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDAR_URL);
        // Calendars can only be inserted by a sync adapter, so the URI is marked as a sync adapter
        // call and carries the same account name and type as the values.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // ContentUris.parseId reads the trailing numeric id from the new row's URI; a null URI
        // means the insert failed and maps to -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Adds an event with the test title starting two minutes from now with a one-minute reminder,
     * so the alert fires about a minute later, and shows the result text as a toast.
     */
    public static void addTestCalendarEvent() {
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.add(Calendar.MINUTE, 2);
        String title = "日历事件测试标题";
        String description = "日历事件测试描述";
        EventResult result = addCalendarEvent(title, description, targetCalendar.getTime().getTime(), 1);
        ToastShow.showMsg(result.getDesc());
    }

    /**
     * Removes every event whose title equals the one used by addTestCalendarEvent.
     */
    public static void deleteTestCalendarEvent() {
        deleteCalendarEvent("日历事件测试标题");
    }


    /**
     * beginTime is in epoch milliseconds and advanceTime is the reminder lead in minutes. Returns
     * FAILED_ACCOUNT_ID when no calendar id can be found or created, FAILED_EVENT when the event
     * insert returns null, FAILED_REMINDER when the reminder insert returns null or any exception
     * is thrown, and SUCCESS otherwise.
     */
    public static EventResult addCalendarEvent(String title, String description, long beginTime, int advanceTime) {
        try {
            Context context = LibKit.getContext();
            int accountId = checkAndAddCalendarAccount(context);
            if (accountId < 0) {
                return EventResult.FAILED_ACCOUNT_ID;
            }
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeInMillis(beginTime);// 传入的beginTime
            targetCalendar.add(Calendar.MINUTE, 10);// 持续10分钟

            // The end is always begin plus ten minutes: a start at 09:00 ends at 09:10, and with
            // advanceTime 5 the alert comes at 08:55.
            long endTime = targetCalendar.getTime().getTime();
            ContentValues eventValue = new ContentValues();
            eventValue.put(CalendarContract.Events.TITLE, title);
            eventValue.put(CalendarContract.Events.DESCRIPTION, description);
            eventValue.put(CalendarContract.Events.CALENDAR_ID, accountId);
            eventValue.put(CalendarContract.Events.DTSTART, beginTime);//开 始时间
            eventValue.put(CalendarContract.Events.DTEND, endTime);//结 束时间
            eventValue.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
            eventValue.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());  //这个是时区，必须有，
            Uri eventUri = context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), eventValue);
            if (eventUri != null) {
                // The new event's id ties the reminder row to this event.
                long eventID = ContentUris.parseId(eventUri);
                // 事件提醒的设定
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                values.put(CalendarContract.Reminders.MINUTES, advanceTime);// 设置在多少分钟前之前提醒
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri uri = context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), values);
                if (uri == null) {
                    // 添加闹钟提醒失败
                    return EventResult.FAILED_REMINDER;
                } else {
                    return EventResult.SUCCESS;
                }
            } else {
                // 添加日历事件失败
                return EventResult.FAILED_EVENT;
            }
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            return EventResult.FAILED_REMINDER;
        }
    }

    /**
     * 根据eventName删除指定事件
     * @param eventName
     */
    public static void deleteCalendarEvent(String eventName) {
        Context context = LibKit.getContext();
        // Reads the whole events table without a selection; titles are compared in Java below.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null);
        if (null == eventCursor) {
            if (null != eventCursor) eventCursor.close();
            return;
        }
        try {
            // 遍历所有事件，找到title跟需要查询的title一样的项
            if (eventCursor.getCount() > 0) {
                // 游标移到第一位
                eventCursor.moveToFirst();
                for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // A null or empty name never matches, so nothing is deleted for it; every
                    // matching event is deleted, not only the first.
                    if (!TextUtils.isEmpty(eventName) && eventName.equals(title)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // Stops here, leaving any later matching events in place; the finally
                        // block still closes the cursor.
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != eventCursor) eventCursor.close();
        }
    }

    /**
     * Outcome of addCalendarEvent, with a numeric code (0 for success, a distinct negative value
     * for each failure stage) and a readable description that addTestCalendarEvent shows.
     */
    public enum EventResult {
        SUCCESS(0, "事件添加成功"),
        FAILED_ACCOUNT_ID(-1, "获取日历账户id失败"),
        FAILED_EVENT(-2, "日历事件添加失败"),
        FAILED_REMINDER(-3, "事件提醒添加失败");

        private int code;
        private String desc;

        EventResult(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
