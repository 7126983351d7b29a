package com.obdera.lib.util;

import java.io.File;
import java.io.IOException;

/** File and directory helpers. */
public class FileUtil {

	/** Creates the directory and its parents; true when it was created now. */
	public static boolean createDir(String path) {
		File dir = new File(path);
		// Also false when the directory already exists, so false does not mean it is missing.
		return !dir.exists() && dir.mkdirs();
	}

	public static void ensureDir(String path) {
		createDir(path);
	}

	/** Creates the file (and its directory); true when it exists afterwards. */
	public static boolean createFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
		File parent = file.getParentFile();
		if (parent != null) {
			// A failure here shows up as createNewFile throwing, and the method returns false.
			parent.mkdirs();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/** Deletes a file, or a directory with all it holds. */
	public static void delete(String path) {
		if (path != null) {
			delete(new File(path));
		}
	}

	public static void deleteFile(String path) {
		delete(path);
	}

	private static void delete(File file) {
		// listFiles is null for a plain file, so only the file itself is deleted. Children go
		// first because a directory must be empty to delete. Failures are silent.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
