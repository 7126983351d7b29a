/*
 * Sorts VideoInfo records newest first by their study date text: compare casts both arguments and
 * delegates to compareDates, which parses each date with a new yyyy-MM-dd HH:mm:ss formatter and
 * compares epoch milliseconds.
 */
package com.obdera.med.mobileClass.pad.app.data;

import com.obdera.med.mobileClass.pad.course.model.VideoInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class DateOrderComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2){		
			return compareDates((VideoInfo) o1, (VideoInfo) o2);		
	}
	
	public int compareDates(VideoInfo first,VideoInfo second){
		int i = 1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date firstDate = parseDate(format, first.getStudyDate());
		Date secondDate = parseDate(format, second.getStudyDate());
		if (firstDate == null || secondDate == null) {
			// A date that fails to parse becomes null and sorts after every parsed date; two
			// unparsed dates compare equal.
			return firstDate == secondDate ? 0 : (firstDate == null ? 1 : -1);
		}
		if (firstDate.getTime() > secondDate.getTime()) {
			i = -1;
		} else if (firstDate.getTime() == secondDate.getTime()) {
			i = 0;
		}
		return i;
	}

	private static Date parseDate(SimpleDateFormat sd, String s) {
		try {
			return sd.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
