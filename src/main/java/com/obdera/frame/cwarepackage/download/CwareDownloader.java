package com.obdera.frame.cwarepackage.download;

import com.obdera.lib.util.FileUtil;

import java.io.File;

/**
 * Downloads a lesson's file again into its folder: fetched with FileDownloader into the temp
 * folder first, then moved to &lt;localPath&gt;/videofile.mp4 (an .mp4 address) or videofile.zip.
 */
public class CwareDownloader {

	private final String localPath;
	private final String cwarePath;
	private final String tempPath;
	private volatile boolean stopped;
	private FileDownloader downloader;

	public CwareDownloader(String localPath, String cwarePath, String tempPath) {
		this.localPath = localPath;
		this.cwarePath = cwarePath;
		this.tempPath = tempPath;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
		// Read once, so the null check and the call use the same downloader.
		FileDownloader d = downloader;
		if (d != null) {
			d.setStopped(stopped);
		}
	}

	/** True when the file is in place. */
	public boolean download() {
		if (stopped || cwarePath == null || cwarePath.length() == 0 || localPath == null) {
			return false;
		}
		// ".mp4" anywhere in the address, query included, picks the video name.
		String fileName = cwarePath.contains(".mp4") ? "videofile.mp4" : "videofile.zip";
		// Without a temp folder the file is fetched straight into localPath; the paths then match
		// and nothing is moved.
		String tempDir = tempPath == null || tempPath.length() == 0 ? localPath : tempPath;
		downloader = new FileDownloader(cwarePath, tempDir, fileName, 4);
		if (!downloader.start()) {
			return false;
		}
		File temp = downloader.getFile();
		FileUtil.ensureDir(localPath);
		File target = new File(localPath, fileName);
		if (temp.getAbsolutePath().equals(target.getAbsolutePath())) {
			return true;
		}
		// The old file is removed first, so the rename has no file in its way.
		FileUtil.delete(target.getAbsolutePath());
		return temp.renameTo(target);
	}
}
