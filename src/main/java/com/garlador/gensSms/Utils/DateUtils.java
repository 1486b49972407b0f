/*
 * Formats dates and computes month boundaries in the device's default time zone; the next-month
 * and last-millisecond methods both build on firstMillisecondOfMonth.
 */
package com.garlador.gensSms.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	public static String formatDatetime(Date date) {
		// A new formatter is built per call, so concurrent callers share no SimpleDateFormat
		// state.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm:ss").format(date);
	}

	/**
	 * 本月第一毫秒
	 */
	public static Date firstMillisecondOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 下月第一毫秒
	 */
	public static Date firstMillisecondOfNextMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(firstMillisecondOfMonth());
		// Calendar carries the year, so adding one month to the 1st of December gives the 1st of
		// January.
		calendar.add(Calendar.MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * 本月最后一毫秒
	 */
	public static Date lastDayOfMonth() {
		return new Date(firstMillisecondOfNextMonth().getTime() - 1);
	}
}
