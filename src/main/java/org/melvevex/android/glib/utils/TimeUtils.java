/*
 * Gives the current time in milliseconds and formats millisecond timestamps as text, by default as
 * yyyy-MM-dd HH:mm:ss.
 */
package org.melvevex.android.glib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public final class TimeUtils {
	/**
	 * Built once with the default locale and time zone.
	 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private TimeUtils() {
		new AssertionError();
	}

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 毫秒时间按 yyyy-MM-dd HH:mm:ss 格式化
	 */
	public static String getTime(long timeInMillis) {
		return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
	}

	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		// The timestamp is read as milliseconds since the epoch and shown in the format's time
		// zone.
		return dateFormat.format(new Date(timeInMillis));
	}
}
