package com.obdera.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates as the server writes them: "yyyy-MM-dd HH:mm:ss". */
public class DateUtil {

	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Date date) {
		// A new formatter each call, since SimpleDateFormat can't be shared across threads. It
		// uses the default time zone.
		return new SimpleDateFormat(PATTERN).format(date);
	}

	public static String formatDate(Date date) {
		return format(date);
	}

	public static String formatDateTime(Date date) {
		return format(date);
	}

	/** The date, or null when the text isn't one. */
	public static Date parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(PATTERN).parse(text.trim());
		} catch (ParseException e) {
			try {
				// Date-only text such as "2020-01-02" is read as midnight local time.
				return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim());
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	public static Date parseDate(String text) {
		return parse(text);
	}

	/** True when the date is still to come. */
	public static boolean isNotExpired(String text) {
		Date date = parse(text);
		// Text that can't be parsed counts as expired.
		return date != null && date.after(new Date());
	}
}
