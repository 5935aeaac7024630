/*
 * Keeps a trace switch set through init and resolves event IDs from StatisticsID by reflection.
 * The page and event callbacks only log that they are no longer supported.
 */
package com.yt.statistics;

import android.app.Activity;
import android.content.Context;

import com.zalrerio.codeless.util.MsgLogger;

import java.lang.reflect.Field;
import java.util.Map;

public class YtStatService {

    /**
     * Volatile, so a value written by init on one thread is visible to reads on other threads.
     */
    private static volatile boolean shouldOpenTrace;

    public static void init(boolean openTrace) {
        shouldOpenTrace = openTrace;
    }


    public static void onPageResume(Activity context) {
        MsgLogger.d("onPageResume() no longer support");
    }

    public static void onPagePause(Activity context) {
        MsgLogger.d("onPagePause() no longer support");

    }


    public static void onEvent(Context context, String eventId) {
        MsgLogger.d("onEvent() no longer support");
    }

    public static void onEvent(Context context, String eventId, String label) {
        MsgLogger.d("onEvent() no longer support");
    }


    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        MsgLogger.d("onEvent() no longer support");
    }

    /**
     * Reads the public field of StatisticsID whose name is eventName and returns its value as
     * text. For a static field the object passed to get is ignored. Any failure, such as an
     * unknown name, a null name or a null value, falls into the catch and yields "".
     */
    public static String getEventIdByName(String eventName) {
        try {
            Field field = StatisticsID.class.getField(eventName);
            Object obj = field.get(StatisticsID.class);
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
