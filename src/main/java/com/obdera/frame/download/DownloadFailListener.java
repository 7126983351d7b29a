package com.obdera.frame.download;

/** Called on the UI thread when a FileDownloader failed. */
public interface DownloadFailListener {
	/**
	 * A readable text, e.g. "download failed: " followed by the URL.
	 */
	void onFail(String reason);
}
