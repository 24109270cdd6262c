package com.zk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The one date format of options/operate_time.
 */
public class DateFormatUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * Milliseconds since the epoch of a time written by getCurrentTime, or 0 when it does not parse.
	 */
	public static long fromDateStringToLong(String text) {
		try {
			return new SimpleDateFormat(FORMAT).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
