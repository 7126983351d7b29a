package com.obdera.frame.download;

import android.app.Activity;

import java.io.File;

/**
 * Downloads one file in the background (through the queue's cwarepackage FileDownloader) and
 * reports the result to its listeners on the activity's UI thread.
 */
public class FileDownloader {

	private final Activity activity;
	private final String url;
	private final String dir;
	private final String fileName;
	private DownloadSuccessListener successListener;
	private DownloadFailListener failListener;

	/** fileName may start with a separator, e.g. "/libarm.so". */
	public FileDownloader(Activity activity, String url, String dir, String fileName) {
		this.activity = activity;
		this.url = url;
		this.dir = dir;
		// Drops one leading separator so the name is resolved inside dir: "/libarm.so" becomes
		// "libarm.so".
		this.fileName = fileName != null && fileName.startsWith(File.separator) ? fileName.substring(1) : fileName;
	}

	public void setOnSuccessListener(DownloadSuccessListener listener) {
		this.successListener = listener;
	}

	public void setOnFailListener(DownloadFailListener listener) {
		this.failListener = listener;
	}

	public void start() {
		// Each start runs on a new thread. The download blocks that thread, not the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final com.obdera.frame.cwarepackage.download.FileDownloader downloader =
						new com.obdera.frame.cwarepackage.download.FileDownloader(url, dir, fileName, 1);
				final boolean ok = downloader.start();
				// The listeners are read only when the result arrives, so a listener set after
				// start still counts if it is set before the download ends.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							if (successListener != null) {
								// getFile is used only after a successful download.
								successListener.onSuccess(downloader.getFile().getAbsolutePath());
							}
						} else if (failListener != null) {
							failListener.onFail("download failed: " + url);
						}
					}
				});
			}
		}, "FileDownloader").start();
	}
}
