package com.obdera.frame.cwarepackage.download;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

/**
 * The address a lesson's file is downloaded from. With 高清下载 on (AppPreference.getDownloadVideoType
 * "1") a video (type 0; 1 is audio) takes the lesson's HD video when it has one; otherwise the
 * lesson's own kind decides (video type 1 = audio): its packaged (zip) file first, else the plain
 * one. A relative address is put under base when base is given.
 */
public class DownloadUrlHelper {

	public static String getDownloadUrl(LessonDetail lesson, int type, String base) {
		if (lesson == null) {
			return "";
		}
		String url = null;
		// HD is tried only for a non-audio request with the 高清下载 setting "1".
		if (type != 1 && "1".equals(AppPreference.getInstance().getDownloadVideoType())) {
			url = first(lesson.getZipVideoHdUrl(), lesson.getVideoHdUrl());
		}
		if (isEmpty(url)) {
			// The fallback follows the lesson's own video type, not the requested type.
			if (lesson.getVideoType() == 1) {
				url = first(lesson.getZipAudioUrl(), lesson.getAudioUrl());
			} else {
				url = first(lesson.getZipVideoUrl(), lesson.getVideoUrl());
			}
		}
		if (isEmpty(url)) {
			return "";
		}
		if (!url.contains("://") && !isEmpty(base)) {
			// E.g. base "b" and "v.mp4" give "b/v.mp4"; no slash is added when base ends with one
			// or url starts with one.
			url = base + (base.endsWith("/") || url.startsWith("/") ? "" : "/") + url;
		}
		return url;
	}

	private static String first(String a, String b) {
		return isEmpty(a) ? b : a;
	}

	private static boolean isEmpty(String s) {
		// Blank text and the text "null" count as empty.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}
}
