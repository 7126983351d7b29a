package com.obdera.frame.cwarepackage.download.dao;

import android.content.Context;

/**
 * Download-record persistence used by the download queue and service: the local path of a lesson,
 * its progress, total size and completion. The app supplies the table (app.data.CourseStatusChecker).
 */
public abstract class DownloadDao {

	/**
	 * Context supplied by the app for subclasses to reach their storage. Sizes passed to the
	 * update methods are int byte counts, so the largest is 2,147,483,647 (just under 2 GiB).
	 */
	protected Context context;

	public DownloadDao(Context context) {
		this.context = context;
	}

	/** Adds the record of a lesson whose download starts. */
	public abstract void addDownload(String cwareid, String chapterid, String videoid, int downloadType, String userid, String path);

	/** Removes the record of a lesson. */
	public abstract void removeDownload(String cwareid, String chapterid, String videoid);

	/** Local path stored for the lesson, "" when there is none. */
	public abstract String getPath(String cwareid, String videoid);

	/** Bytes downloaded so far. */
	public abstract void updateDownloadSize(String cwareid, String videoid, int downloadsize);

	/** Size of the whole file. */
	public abstract void updateTotalSize(String cwareid, String videoid, int totalSize);

	/** Marks the lesson downloaded. */
	public abstract void setDownloadComplete(String cwareid, String videoid);
}
