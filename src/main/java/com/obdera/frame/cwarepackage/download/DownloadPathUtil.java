package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.download.model.DownloadConfig;
import com.obdera.lib.util.RequestHelper;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

import java.io.File;

/**
 * The local folder of a downloaded lesson: the stored path, else &lt;root&gt;/&lt;cwareId&gt;/&lt;videoId&gt;
 * (root = the download root when "" is given), the same layout the download controller records.
 */
public class DownloadPathUtil {

	public static String getPath(LessonDetail lesson, int type, String root) {
		if (lesson == null) {
			return "";
		}
		String path = lesson.getLocalPath();
		// A stored path always wins, whatever root is given.
		if (path != null && path.length() > 0) {
			return path;
		}
		if (root == null || root.length() == 0) {
			root = DownloadConfig.getInstance().getDownloadRoot();
		}
		// E.g. root "/r" and cwareId "c1" give "/r/c1/" plus the formatted file name.
		return root + File.separator + lesson.getCwareId() + File.separator
				+ RequestHelper.formatFileName(lesson.getFileName());
	}
}
