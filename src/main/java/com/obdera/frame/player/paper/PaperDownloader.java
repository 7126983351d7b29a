/*
 * Downloads one lesson's handout, blocking, and stores it in a directory so that PaperLoader can
 * later load it offline. The signed address comes from PaperLoader.buildPaperUrl. The XML answer
 * is parsed, the HTML is encrypted into paper.xml, and the time points are written to
 * timelist.txt. run() only calls download(), so the class can run as a thread or be called
 * directly for its boolean result.
 */
package com.obdera.frame.player.paper;

import android.content.Context;

import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.med.mobileClass.pad.player.net.PaperXmlParser;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Fetches the handout of a lesson (GetKcjy.aspx, see {@link PaperLoader}) and stores it for
 * offline use in dir: paper.xml (the HTML encrypted with CipherUtil under app.config.AppConfig.MEDIA_KEY)
 * and timelist.txt. Runs on its own thread.
 */
public class PaperDownloader extends Thread {

	private final Context context;
	private final String cwareId;
	private final String cwId;
	private final String videoId;
	private final String dir;
	private final String deviceId;

	public PaperDownloader(Context context, String cwareId, String cwId, String videoId, String dir,
			String deviceId) {
		this.context = context;
		this.cwareId = cwareId;
		this.cwId = cwId;
		this.videoId = videoId;
		this.dir = dir;
		this.deviceId = deviceId;
	}

	@Override
	public void run() {
		download();
	}

	/** Blocking: true when paper.xml was written. */
	@SuppressWarnings("unchecked")
	public boolean download() {
		// Declared outside the try so that the finally block can disconnect it on every path,
		// including early returns and exceptions.
		HttpURLConnection conn = null;
		try {
			String url = PaperLoader.buildPaperUrl(cwareId, videoId);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A timeout throws, lands in the catch and makes download return false.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			Map<String, Object> map;
			try {
				map = PaperXmlParser.parsePaperXml(in);
			} finally {
				// Closed whether parsing succeeds or throws.
				in.close();
			}
			// Only code "1" counts as a handout. Any other code, or a null parse result, writes
			// nothing, so files already in dir stay as they were.
			if (map == null || !"1".equals(map.get("code"))) {
				Logger.info("PaperDownloader", "no handout for " + cwareId + "/" + videoId);
				return false;
			}
			File folder = new File(dir);
			// The mkdirs result is not checked; if the folder cannot be made, FileWriter throws
			// and download returns false.
			folder.mkdirs();
			String html = (String) map.get("paper");
			Writer w = new FileWriter(new File(folder, PaperLoader.PAPER_FILE));
			try {
				// A null paper is stored as encrypted empty text, so paper.xml still exists and
				// PaperLoader will take the offline path for this dir.
				w.write(CipherUtil.encrypt(com.obdera.med.mobileClass.pad.app.config.AppConfig.MEDIA_KEY,
						html == null ? "" : html));
			} finally {
				w.close();
			}
			// Without a time list, no timelist.txt is written, and a later offline load delivers
			// the HTML with null points.
			List<TimePoint> points = (List<TimePoint>) map.get("timelist");
			if (points != null) {
				PaperLoader.writeTimeList(new File(folder, PaperLoader.TIMELIST_FILE), points);
			}
			return true;
		} catch (Exception e) {
			Logger.error("PaperDownloader", "handout " + cwareId + "/" + videoId + ": " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
