/*
 * Formats millisecond durations as [hh:]mm:ss and epoch seconds as a clock time.
 */
package cn.zalrerio.detail.video;

import java.util.Calendar;

public class Formatter {
	public static String formatTime(int mss) {

		int seconds = mss / 1000 % 60;
		int minutes = mss / 1000 / 60 % 60;
		// Hours are unbounded: 3,725,000 ms gives "01:02:05", and 65,000 ms has no hours, so the
		// result is "01:05".
		int hours = mss / 1000 / 60 / 60;
		String text = "";
		if(hours > 9) {
			text += hours + ":";
		} else if(hours > 0) {
			text += "0" + hours + ":";
		}
		if (minutes > 9) {
			text += minutes + ":";
		} else if (minutes > 0) {
			text += "0" + minutes + ":";
		} else {
			// Negative fields fall through to the zero branches, so -5000 ms prints "00:00".
			text += "00:";
		}
		if (seconds > 9) {
			text += seconds;
		} else if (seconds > 0) {
			text += "0" + seconds;
		} else {
			text += "00";
		}
		return text;
	}

	public static String formatDate(long currentTimeMillis) {
		String text = "";
		Calendar instance = Calendar.getInstance();
		// The input is seconds, not milliseconds, and the fields use the default time zone.
		instance.setTimeInMillis(currentTimeMillis * 1000);
		int hour = instance.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			text += "0" + hour;
		} else {
			text += hour;
		}
		text += ":";
		int minute = instance.get(Calendar.MINUTE);
		if (minute < 10) {
			text += "0" + minute;
		} else {
			text += minute;
		}
		text += ":";
		int second = instance.get(Calendar.SECOND);
		if (second < 10) {
			text += "0" + second;
		} else {
			text += second;
		}
		return text;
	}
}
