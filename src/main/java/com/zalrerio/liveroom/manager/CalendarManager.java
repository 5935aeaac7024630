/*
 * Adds reminders to the system calendar provider under a calendar owned by a fixed local account,
 * and removes them again by title. insertCalendarEvent finds or creates that calendar, inserts the
 * event and then attaches a 5-minute alert reminder. deleteCalendarEvent scans only that account's
 * events and deletes every one whose title matches exactly. The provider needs calendar
 * permissions; a query or insert made without them throws.
 */
package com.zalrerio.liveroom.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarManager {
    /**
     * These strings are the provider's content URIs written out, matching the CONTENT_URI
     * constants of Calendars, Events and Reminders under the com.android.calendar authority.
     */
    private static String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";
    private static String CALENDARS_NAME = "liveapp";  //注册日历账户时用
    /**
     * The account name and type are the lookup key for the app's calendar in both queries, so
     * changing them makes calendars created earlier invisible to this class.
     */
    private static String CALENDARS_ACCOUNT_NAME = "calendar@liveapp.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.zalrerio";
    private static String CALENDARS_DISPLAY_NAME = "liveapp";

    /**
     * Returns the existing calendar id if there is one. Otherwise it inserts a calendar and
     * queries again to read the new id as an int. The result is -1 if either the lookup after the
     * insert or the insert itself fails.
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        }
        long addId = addCalendarAccount(context);
        if (addId >= 0) {
            return checkCalendarAccount(context);
        }
        return -1;
    }

    /**
     * 检查日历账户是否已经存在
     *
     * @return id
     */
    private static int checkCalendarAccount(Context context) {
        // Only calendars of this app's account count, and the first row's _ID is used.
        Cursor cursor = context.getContentResolver().query(
                Uri.parse(CALENDAR_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        // A null cursor is treated the same as no matching calendar.
        if (cursor == null) return -1;
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加一个日历账户
     *
     * @return 添加结果
     */
    @Deprecated
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE); //日历类型
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME); //日历帐户名
        value.put(CalendarContract.Calendars.VISIBLE, 1); //可见
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);//日历帐户颜色
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER); //授权用户权限
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);// 是否同步 1 同步 0 只本地
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID()); //时区
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME); //授权用户
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri calendarUri = Uri.parse(CALENDAR_URL)
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * 向日历添加一个事件
     *
     * @param title         标题
     * @param description   描述
     * @param timeBeginMils 开始时间毫秒数
     * @param timeEndMils   结束时间毫秒数
     * @return 是否添加成功
     */
    public static boolean insertCalendarEvent(Context context, String title, String description, long timeBeginMils, long timeEndMils) {
        // A null context or an empty title or description returns false without touching the
        // provider.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
            return false;
        }
        int calendarId = checkAndAddCalendarAccount(context);
        if (calendarId < 0) {
            //账户创建失败
            return false;
        }
        // A begin time of 0 means now. An end time of 0 means 30 minutes after the begin: 30 * 60
        // * 1000 = 1,800,000 ms, which fits in an int.
        if (timeBeginMils == 0) {
            timeBeginMils = Calendar.getInstance().getTimeInMillis();
        }
        try {
            if (timeEndMils == 0) {
                timeEndMils = timeBeginMils + 30 * 60 * 1000; //默认30min
            }
            ContentValues eventValue = new ContentValues();
            eventValue.put(CalendarContract.Events.DTSTART, timeBeginMils);
            eventValue.put(CalendarContract.Events.DTEND, timeEndMils);
            eventValue.put(CalendarContract.Events.TITLE, title);
            eventValue.put(CalendarContract.Events.DESCRIPTION, description);
            eventValue.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            eventValue.put(CalendarContract.Events.EVENT_LOCATION, "直播app"); //事件发生的地点
            eventValue.put(CalendarContract.Events.HAS_ALARM, 1);//设置有提醒
            eventValue.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); //获取手机时区
            //向事件表中插入数据
            Uri eventResult = context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), eventValue);
            // If the event insert returns null, parseId throws and the catch below turns that into
            // false.
            long eventId = ContentUris.parseId(eventResult);
            if (eventId == 0) {
                return false;
            }
            //向提醒表中添加数据
            ContentValues reminderValue = new ContentValues();
            reminderValue.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // The alert fires 5 minutes before DTSTART. Success is judged only by a nonzero
            // reminder id, so an event can remain even when false is returned.
            reminderValue.put(CalendarContract.Reminders.MINUTES, 5);  //提前5分钟提醒
            reminderValue.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri remindResult = context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), reminderValue);
            long remindId = remindResult == null ? 0 : ContentUris.parseId(remindResult);
            return remindId != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 删除日历事件
     *
     * @param title 事件标题
     */
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null) {
            return;
        }
        // Scans only events in this app's account.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null,
                CalendarContract.Events.ACCOUNT_NAME + "=? AND " + CalendarContract.Events.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        if (eventCursor == null) return; //查询返回空值
        try {
            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor
                        .moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    // A null or empty title matches nothing. Otherwise every event with an equal
                    // title is deleted, not just the first one.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        // Calendars._ID and the event id column are both "_id", so this reads the
                        // event row's id.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A result of -1 ends the scan early; events left in the cursor are not
                        // checked.
                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }


}
