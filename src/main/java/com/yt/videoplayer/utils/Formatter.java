/*
 * Turns millisecond durations and epoch seconds into colon-separated clock strings by string
 * concatenation, with two static, stateless methods.
 */
package com.yt.videoplayer.utils;

import java.util.Calendar;

/**
 * 时长换算工具类
 */

public class Formatter {

    public static String formatTime(int ms) {

        // Hours are not wrapped, and zero hours drops the hour field. For example, 3,725,000 ms
        // gives second=5, min=2, hour=1, so the result is "01:02:05", while 65,000 ms gives
        // "01:05". Negative components fail both checks and print as "00".
        int second = (ms / 1000) % 60; //秒数
        int min = (ms / 1000 / 60) % 60; //分钟
        int hour = (ms / 1000 / 60 / 60); //小时

        String str = "";
        if (hour > 9) {
            //小时
            str = hour + ":";
        } else if (hour > 0) {
            str = "0" + hour + ":";
        } else {
            str = "";
        }
        if (min > 9) {
            //分钟
            str += min + ":";
        } else if (min > 0) {
            str += "0" + min + ":";
        } else {
            str += "00:";
        }

        if (second > 9) {
            //秒
            str += second;
        } else if (second > 0) {
            str += "0" + second;
        } else {
            str += "00";
        }

        return str;
    }


    public static String formatDate(long second) {
        //秒  --> xx:xx:xx
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so HOUR_OF_DAY is the local clock hour
        // of that instant. Values of a day or more wrap around, and 0 reads "00:00:00" only when
        // the zone is at UTC offset zero.
        calendar.setTimeInMillis(second * 1000); //毫秒

        String date = "";
        //xx:xx:xx

        int h = calendar.get(Calendar.HOUR_OF_DAY);
        date += "" + (h < 10 ? "0" + h : h) + ":";

        int min = calendar.get(Calendar.MINUTE);
        date += "" + (min < 10 ? "0" + min : min) + ":";

        int secon = calendar.get(Calendar.SECOND);
        date += "" + (secon < 10 ? "0" + secon : secon);


        return date;
    }

}
