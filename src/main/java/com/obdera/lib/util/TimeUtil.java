package com.obdera.lib.util;

import java.util.Locale;

/** Play-time display. */
public class TimeUtil {

	/** Seconds as "mm:ss", or "hh:mm:ss" from one hour on; negative values count as 0. */
	public static String formatTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// Example: 3725 gives hours 1, minutes 2, secs 5, shown as "01:02:05". Hours have no cap,
		// so 100 hours or more prints three digits.
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}
}
