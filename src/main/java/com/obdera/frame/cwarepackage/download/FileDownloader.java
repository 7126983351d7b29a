/*
 * Runs one file download from start(). A probe request for the whole range gives the size and
 * shows whether ranges are supported, and the file is then pre-sized. Either the probe's body is
 * copied, or equal blocks are fetched on parallel threads that write into the same file at their
 * own offsets. All worker threads update the shared byte count and the failed and stopped flags;
 * the first failure is kept, and every copy loop exits once either flag is set. A record store,
 * when given, receives the total size and, on a stop, the bytes done.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.frame.cwarepackage.download.dao.DownloadDao;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one file with several threads (HTTP Range requests; one stream when the server does
 * not answer a range with 206). The bytes are written as received to &lt;dir&gt;/&lt;fileName&gt;.
 * start() blocks until the file is complete, has failed or was stopped. With a handler, progress
 * and the end are posted as messages whose obj is a map {cwareID, index, videoId}:
 * 5 = progress (+ downloadSize, size, percent; the last one has downloadSize == size),
 * 6 = size error (no length), 7 = file error (writing failed), -1 = download failed.
 */
public class FileDownloader {

	public static final int MSG_FAIL = -1;
	public static final int MSG_PROGRESS = 5;
	public static final int MSG_SIZE_ERROR = 6;
	public static final int MSG_FILE_FAIL = 7;

	private static final String TAG = "FileDownloader";
	private static final int TIMEOUT = 15000;

	private final DownloadIndex index;
	private final String name;
	private final String cwareId;
	public String videoId;
	private final String url;
	private final String dir;
	private final String fileName;
	private final int threadCount;
	private final Handler handler;
	private final Context context;
	private final String deviceId;
	private final DownloadDao store;

	/**
	 * Set from another thread through setStopped; each copy loop checks it before every read, so a
	 * stop ends all threads after their current buffer.
	 */
	private volatile boolean stopped;
	private volatile boolean failed;
	/**
	 * Only the first failure's message type is kept; fail ignores later ones and any that come
	 * after a stop.
	 */
	private volatile int failWhat;
	private int fileSize;
	/**
	 * Sum over all worker threads, changed only inside the lock in progress.
	 */
	private int downloaded;
	/**
	 * Time of the last progress message, so that at most one is posted every 300 ms.
	 */
	private long lastNotify;

	public FileDownloader(DownloadIndex index, String name, String cwareId, String videoId,
			String url, String dir, String fileName, int threadCount, Handler handler,
			Context context, String deviceId, DownloadDao store) {
		this.index = index;
		this.name = name;
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		// A count below 1 becomes 1, so the block split below never divides by zero.
		this.threadCount = threadCount < 1 ? 1 : threadCount;
		this.handler = handler;
		this.context = context;
		this.deviceId = deviceId;
		this.store = store;
	}

	/** A plain download of url to dir/fileName, without messages or records. */
	public FileDownloader(String url, String dir, String fileName, int threadCount) {
		this(null, fileName, null, null, url, dir, fileName, threadCount, null, null, null, null);
	}

	public String getCwareId() {
		return cwareId;
	}

	public DownloadIndex getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public File getFile() {
		return new File(dir, fileName);
	}

	/**
	 * Downloads the file; returns true when it is complete. Returns false when stopped or failed
	 * (the failure was posted to the handler).
	 */
	public boolean start() {
		File file = getFile();
		HttpURLConnection probe = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// The probe asks for bytes=0-; a server with range support answers 206 with
			// Content-Range "bytes 0-N/total", and one without it answers 200 with the whole body.
			probe = open(0, -1);
			int code = probe.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			long total = -1;
			boolean ranges = false;
			String contentRange = probe.getHeaderField("Content-Range");
			// Example: "bytes 0-1048575/1048576" gives total 1048576 and ranges true; a malformed
			// total falls back to Content-Length.
			if (code == HttpURLConnection.HTTP_PARTIAL && contentRange != null && contentRange.contains("/")) {
				try {
					total = Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
					ranges = true;
				} catch (NumberFormatException e) {
					total = -1;
				}
			}
			if (total < 0) {
				total = probe.getContentLength();
			}
			// Without a usable length the file cannot be pre-sized or split, so the size error is
			// posted and nothing is written.
			if (total <= 0) {
				probe.disconnect();
				probe = null;
				post(MSG_SIZE_ERROR, 0);
				return false;
			}
			fileSize = (int) total;
			if (store != null) {
				store.updateTotalSize(cwareId, videoId, fileSize);
			}
			// The file gets its full length before any writing, so each thread can seek to its own
			// offset.
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.setLength(total);
			raf.close();
			downloaded = 0;
			// No range support, a single thread, or under 1 KB per thread uses the probe's body as
			// one stream; for example, 4 threads and 3000 bytes stay single.
			if (!ranges || threadCount == 1 || total < threadCount * 1024L) {
				// one stream: the probe's body is the whole file
				write(probe.getInputStream(), file, 0, total);
				probe.disconnect();
				probe = null;
			} else {
				probe.disconnect();
				probe = null;
				// Ceiling division: 10 bytes on 4 threads gives block 3 and the ranges 0-2, 3-5,
				// 6-8 and 9-9; the min keeps the last range inside the file.
				long block = (total + threadCount - 1) / threadCount;
				Thread[] threads = new Thread[threadCount];
				for (int i = 0; i < threadCount; i++) {
					final long from = i * block;
					final long to = Math.min(total, from + block) - 1;
					final File target = file;
					threads[i] = new Thread(new Runnable() {
						@Override
						public void run() {
							HttpURLConnection conn = null;
							try {
								conn = open(from, to);
								// A 200 answer would send the whole file from byte 0 into this
								// thread's offset, so anything but 206 counts as a failure.
								if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
									throw new IOException("range not served");
								}
								write(conn.getInputStream(), target, from, to - from + 1);
							} catch (IOException e) {
								fail(MSG_FAIL, e);
							} finally {
								if (conn != null) {
									conn.disconnect();
								}
							}
						}
					}, "FileDownloader-" + i);
					threads[i].start();
				}
				for (Thread t : threads) {
					// Waits for every block; an interrupt during the wait is treated as a stop.
					t.join();
				}
			}
		} catch (InterruptedException e) {
			stopped = true;
		} catch (IOException e) {
			fail(MSG_FAIL, e);
		} finally {
			if (probe != null) {
				probe.disconnect();
			}
		}
		// The outcome is checked in this order: failure, then stop, then a short total. A stop
		// saves progress to the record but posts nothing.
		if (failed) {
			post(failWhat, downloaded);
			return false;
		}
		if (stopped) {
			if (store != null) {
				store.updateDownloadSize(cwareId, videoId, downloaded);
			}
			return false;
		}
		// A stream that ends early without an error leaves downloaded below the size, which is
		// reported as a general failure with the bytes received.
		if (downloaded < fileSize) {
			post(MSG_FAIL, downloaded);
			return false;
		}
		// This final message carries downloadSize equal to size, which the throttled progress
		// never posts.
		post(MSG_PROGRESS, fileSize);
		return true;
	}

	private HttpURLConnection open(long from, long to) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		// A negative to leaves the range open-ended, asking for everything from the start offset
		// on.
		conn.setRequestProperty("Range", "bytes=" + from + "-" + (to >= 0 ? String.valueOf(to) : ""));
		if (deviceId != null) {
			conn.setRequestProperty("deviceId", deviceId);
		}
		return conn;
	}

	/** Copies length bytes of the stream into the file at offset. */
	private void write(InputStream in, File file, long offset, long length) throws IOException {
		RandomAccessFile out = null;
		try {
			out = new RandomAccessFile(file, "rw");
			out.seek(offset);
			byte[] buffer = new byte[8192];
			long left = length;
			int n;
			// Reads at most the bytes still owed, so a block never writes past its range, and the
			// loop also ends on a stop, a failure or the end of the stream.
			while (left > 0 && !stopped && !failed
					&& (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
				try {
					out.write(buffer, 0, n);
				} catch (IOException e) {
					// Write errors are marked as file errors; read errors propagate to the caller
					// and become MSG_FAIL.
					fail(MSG_FILE_FAIL, e);
					return;
				}
				left -= n;
				progress(n);
			}
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
			if (out != null) {
				out.close();
			}
		}
	}

	private void progress(int n) {
		int size;
		synchronized (this) {
			downloaded += n;
			size = downloaded;
			long now = System.currentTimeMillis();
			// Progress at or past the full size is left to the final message in start(); other
			// progress waits 300 ms after the last message.
			if (size >= fileSize || now - lastNotify < 300) {
				return;
			}
			lastNotify = now;
		}
		// Posted outside the lock, so a slow handler does not hold up the counting in other
		// threads.
		post(MSG_PROGRESS, size);
	}

	private synchronized void fail(int what, Exception e) {
		Logger.error(TAG, "download " + url + " failed: " + e);
		if (!failed && !stopped) {
			failed = true;
			failWhat = what;
		}
	}

	private void post(int what, int size) {
		if (handler == null) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cwareID", cwareId);
		map.put("index", index);
		map.put("videoId", videoId);
		if (what == MSG_PROGRESS) {
			map.put("downloadSize", size);
			map.put("size", fileSize);
			// Computed in long because size * 100 would exceed the int range for files over about
			// 21 MB; for example, 512 of 2048 gives 25.
			map.put("percent", fileSize > 0 ? (int) (size * 100L / fileSize) : 0);
		}
		Message msg = handler.obtainMessage(what, map);
		handler.sendMessage(msg);
	}
}
