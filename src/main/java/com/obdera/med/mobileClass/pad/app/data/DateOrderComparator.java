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
		try{
			SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date da1 = sd1.parse(vi1.getStudyDate());
			Date da2 = sd1.parse(vi2.getStudyDate());
			if (da1.getTime() > da2.getTime()) {
				i = -1;
			} else if (da1.getTime() == da2.getTime()) {
				i = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}
}
