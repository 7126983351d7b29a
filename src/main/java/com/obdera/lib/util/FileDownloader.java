package com.obdera.lib.util;

import java.io.File;

/** Blocking download of one address to a local file (through the framework's FileDownloader). */
public class FileDownloader {

	/** Saves url to localPath; true when the whole file arrived. */
	public static boolean download(String url, String localPath) {
		// An empty url or path fails without trying.
		if (url == null || url.length() == 0 || localPath == null || localPath.length() == 0) {
			return false;
		}
		File file = new File(localPath);
		// A bare file name has no parent, so it is saved under ".".
		String dir = file.getParent() == null ? "." : file.getParent();
		return new com.obdera.frame.cwarepackage.download.FileDownloader(url, dir, file.getName(), 1).start();
	}
}
