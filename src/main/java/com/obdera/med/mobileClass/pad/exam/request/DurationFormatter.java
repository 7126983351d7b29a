/*
 * Turns a count of seconds into an hours-minutes-seconds string.
 */
package com.obdera.med.mobileClass.pad.exam.request;

public class DurationFormatter {

	/**
	 * Splits seconds into minutes, then minutes into hours, padding minutes and seconds to two
	 * digits; for example 3725 gives minute 62, second 5, then hour 1, minute 2, so 1小时02分05秒.
	 */
	public static String formatDuration(int duration) {
		int second, minute, hour;
		StringBuffer durationTime = new StringBuffer();
		second = duration;
		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		} else
			minute = 0;
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		} else
			hour = 0;
		if (hour >= 0) {
			durationTime.append(hour + "小时");
		}
		if (minute >= 0) {
			if (minute < 10) {
				durationTime.append("0");
			}
			durationTime.append(minute + "分");
		}
		if (second >= 0) {
			if (second < 10) {
				durationTime.append("0");
			}
			durationTime.append(second + "秒");
		}
		return durationTime.toString();
	}

}
