package com.obdera.frame.download;

/** Called on the UI thread when a FileDownloader finished; the argument is the saved file's path. */
public interface DownloadSuccessListener {
	/**
	 * FileDownloader passes exactly one value: the file's absolute path.
	 */
	void onSuccess(String... respStr);
}
