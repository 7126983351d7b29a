package com.obdera.frame.cwarepackage.download.model;

import com.obdera.frame.cwarepackage.download.DownloadQueue;

/** State of the download queue as the controllers see it. */
public class DownloadStateManager {

	private static DownloadStateManager instance;

	public static synchronized DownloadStateManager getInstance() {
		if (instance == null) {
			instance = new DownloadStateManager();
		}
		return instance;
	}

	/** Number of downloads waiting or running. */
	public int getTaskCount() {
		// The size of the queue at the moment of the call.
		return DownloadQueue.getQueue().size();
	}

	/** "0" while the courseware has a download queued or running, "1" when it has none (stopped). */
	public String getState(String cwareId) {
		for (DownloadItem item : DownloadQueue.getQueue()) {
			// Items with a null cwareId never match, so a null cwareId argument always gives "1".
			if (item.getCwareId() != null && item.getCwareId().equals(cwareId)) {
				return "0";
			}
		}
		return "1";
	}
}
