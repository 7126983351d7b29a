package com.obdera.frame.cwarepackage.download;

import android.content.Context;

import com.obdera.lib.util.StorageUtil;

import java.io.File;

/** Checks before a download starts. */
public class DownloadUtil {

	/** The target folder exists or can be made, and its volume has room (StorageUtil.hasEnoughSpace). */
	public static boolean checkStorage(Context context, String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File dir = new File(path);
		// A folder that cannot be made fails the check before any space is measured.
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		return StorageUtil.hasEnoughSpace(dir.getAbsolutePath());
	}
}
