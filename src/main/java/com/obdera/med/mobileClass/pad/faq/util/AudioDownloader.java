package com.obdera.med.mobileClass.pad.faq.util;

import com.obdera.lib.util.FileDownloader;

/** Saves one voice file of an answer to the local audio cache, off the UI thread. */
public class AudioDownloader extends Thread {

	private final String url;

	private final String path;

	public AudioDownloader(String url, String path) {
		this.url = url;
		this.path = path;
	}

	@Override
	public void run() {
		// Nothing is returned to the starter of the thread; the only result is the file at path.
		FileDownloader.download(url, path);
	}
}
