package com.yt.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    private static String format(String pattern, long millis, Locale locale) {
        return new SimpleDateFormat(pattern, locale != null ? locale : Locale.getDefault()).format(new Date(millis));
    }

    /** "HH:mm" of the given time; a null locale means the default one. */
    public static String hh_mm_Format(long millis, Locale locale) {
        return format("HH:mm", millis, locale);
    }

    public static String yyyy_MM_DD_format(long millis) {
        return format("yyyy-MM-dd", millis, null);
    }

    public static String yyyy_MM_DD_HH_mm_ss_format(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis, null);
    }

    /** Millis of a "yyyy-MM-dd" date, or null when the text is not one. */
    public static Long parseyyyy_MM_dd_date(String text) {
        if (text == null) return null;
        String s = text.trim();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        fmt.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = fmt.parse(s, pos);
        return date == null || pos.getIndex() != s.length() ? null : date.getTime();
    }
}
