package com.obdera.med.mobileClass.pad.app.data;

import com.obdera.med.mobileClass.pad.course.model.VideoInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders VideoInfo records newest study date first. Dates must match yyyy-MM-dd HH:mm:ss.
 */
class DateOrderComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2){		
			return compareDates((VideoInfo) o1, (VideoInfo) o2);		
	}
	
	public int compareDates(VideoInfo vi1,VideoInfo vi2){
		int i = 1;
		SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date da1 = parseDate(sd1, vi1.getStudyDate());
		Date da2 = parseDate(sd1, vi2.getStudyDate());
		if (da1 == null || da2 == null) {
			return da1 == da2 ? 0 : (da1 == null ? 1 : -1);
		}
		if (da1.getTime() > da2.getTime()) {
			i = -1;
		} else if (da1.getTime() == da2.getTime()) {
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
