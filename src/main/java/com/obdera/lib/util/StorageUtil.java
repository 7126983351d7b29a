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

	/** Free bytes under the path, 0 when it can't be read. */
	public static long getFreeSpace(String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBytes();
		} catch (Exception e) {
			return new File(path).getUsableSpace();
		}
	}

	/** Free space under the path in MB. */
	public static long getAvailableSize(String path) {
		return getFreeSpace(path) / (1024 * 1024);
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
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
