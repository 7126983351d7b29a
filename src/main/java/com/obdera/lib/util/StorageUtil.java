package com.obdera.lib.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** External storage presence and free space. */
public class StorageUtil {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean hasSdCard() {
		return isSdCardAvailable();
	}

	/** Free space under the path in MB (PathActivity's caller compares it with 50 MB). */
	public static long getFreeSpace(String path) {
		return getAvailableSize(path);
	}

	/** Free space under the path in MB, 0 when it can't be read. */
	public static long getAvailableSize(String path) {
		long bytes;
		try {
			StatFs stat = new StatFs(path);
			// If StatFs fails, e.g. for a missing path, the File's usable space is used; that is 0
			// for a path that doesn't exist.
			bytes = stat.getAvailableBytes();
		} catch (Exception e) {
			bytes = new File(path).getUsableSpace();
		}
		// Rounded down to whole MB: 52,428,799 bytes gives 49.
		return bytes / (1024 * 1024);
	}

	public static long getAvailableSpace(String path) {
		return getAvailableSize(path);
	}

	/** True when at least 100 MB are free under the path. */
	public static boolean hasEnoughSpace(String path) {
		return getAvailableSize(path) >= 100;
	}

	public static String getTempPath(Context context) {
		File dir = context.getExternalCacheDir();
		// Falls back to the internal cache when external storage has no cache directory.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
