/*
 * Picks the stored or the online handout and passes the result to the listeners of the owning
 * panel's PaperWebView. loadPaper first cancels any pending request, then reads dir when paper.xml
 * exists there, or else queues a Volley request. Both paths end in deliver or fail. Delivered time
 * points also go into a static per-lesson cache, which PaperTimeline reads through
 * getCachedTimePoints.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.EscapeUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.util.StreamUtil;
import com.obdera.med.mobileClass.pad.player.net.InputStreamRequest;
import com.obdera.med.mobileClass.pad.player.net.PaperXmlParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the handout of a lesson into its {@link PaperUIForClass}.
 * <ul>
 * <li>Offline: dir/paper.xml (the handout HTML encrypted with CipherUtil under
 * app.config.AppConfig.MEDIA_KEY) and dir/timelist.txt (one "nodeId TAB start TAB end" line per
 * paragraph), as {@link PaperDownloader} stores them.</li>
 * <li>Online: GET {classxapi}/Netwangxiao/api/GetKcjy.aspx?cwareID=&id=&keytime=&key= with
 * id = the URL-encoded lesson key and key = md5(cwareID + id + keytime + "YOUR_PAPER_KEY_SALT"); the
 * answer is the handout XML read by PaperXmlParser.</li>
 * </ul>
 * Success goes to the load listener (onLoadSuccess(html); without one the HTML is shown) and the
 * time points to the result listener.
 */
public class PaperLoader {

	/**
	 * Appended after cwareID, id and keytime when buildPaperUrl hashes the key parameter.
	 */
	static final String PAPER_SALT = "YOUR_PAPER_KEY_SALT";
	static final String PAPER_PATH = "/Netwangxiao/api/GetKcjy.aspx";
	/**
	 * PaperDownloader writes files under these names, and loadPaper uses the existence of
	 * PAPER_FILE alone to choose the offline path.
	 */
	public static final String PAPER_FILE = "paper.xml";
	public static final String TIMELIST_FILE = "timelist.txt";

	/**
	 * Static, so the points stay readable after this loader or its panel is gone. A later load of
	 * the same lesson key replaces the entry.
	 */
	private static final Map<String, List<TimePoint>> TIME_CACHE = new HashMap<String, List<TimePoint>>();

	private final PaperUIForClass owner;
	/**
	 * The queued online request, kept so that cancel can drop it. Both callbacks clear it, so
	 * cancel never touches a request that has already finished.
	 */
	private Request<?> pending;

	PaperLoader(PaperUIForClass owner) {
		this.owner = owner;
	}

	/** Same as {@link #loadPaper}. */
	public void load(String dir, String key, String lessonKey) {
		loadPaper(dir, key, lessonKey);
	}

	/** Loads the handout of lesson lessonKey, from dir when stored there, else from the server. */
	public void loadPaper(String dir, String key, String lessonKey) {
		// Cancelling first stops a slower earlier response from delivering another lesson's
		// handout over this one.
		cancel();
		if (lessonKey != null) {
			// A null lessonKey keeps the previous videoId, which recordStudyAction copies into
			// study records.
			owner.videoId = lessonKey;
		}
		// An empty dir, or a dir without paper.xml, goes online even if timelist.txt is present.
		if (RequestHelper.isNotEmpty(dir) && new File(dir, PAPER_FILE).exists()) {
			loadLocal(dir, lessonKey);
		} else {
			loadRemote(owner.cwareId, lessonKey);
		}
	}

	void cancel() {
		if (pending != null) {
			pending.cancel();
			pending = null;
		}
	}

	private void loadLocal(String dir, String lessonKey) {
		try {
			// Runs on the caller's thread. Any read, decrypt or timing failure ends in fail with
			// the generic load-failure message.
			InputStream in = new FileInputStream(new File(dir, PAPER_FILE));
			String cipherText;
			try {
				cipherText = StreamUtil.readString(in);
			} finally {
				in.close();
			}
			String html = CipherUtil.decrypt(com.obdera.med.mobileClass.pad.app.config.AppConfig.MEDIA_KEY,
					cipherText);
			// A missing timelist.txt gives null points, so the HTML is shown but the cache and the
			// result listener are skipped.
			List<TimePoint> points = readTimeList(new File(dir, TIMELIST_FILE));
			deliver(html, points, lessonKey);
		} catch (Exception e) {
			Logger.error("PaperLoader", "local paper " + dir + ": " + e);
			fail("讲义加载失败");
		}
	}

	private void loadRemote(String cwareId, final String lessonKey) {
		String url = buildPaperUrl(cwareId, lessonKey);
		InputStreamRequest request = new InputStreamRequest(url, new Response.Listener<InputStream>() {
			@Override
			public void onResponse(InputStream response) {
				// Cleared before handling, so that a cancel made from within delivery finds
				// nothing to cancel.
				pending = null;
				onPaperXml(response, lessonKey);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pending = null;
				Logger.error("PaperLoader", "paper request: " + error);
				fail("讲义加载失败");
			}
		});
		pending = request;
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/** The signed GetKcjy.aspx address of a lesson's handout. */
	public static String buildPaperUrl(String cwareId, String lessonKey) {
		// The encoded id is both sent and hashed. For example, with a null cwareId the key is md5
		// of id + keyTime + salt. keytime is the current date, so each call builds a different
		// address.
		String id = RequestHelper.encodeParam(lessonKey == null ? "" : lessonKey);
		String keyTime = DateUtil.formatDate(new Date());
		String cware = cwareId == null ? "" : cwareId;
		Map<String, String> param = new HashMap<String, String>();
		param.put("cwareID", cware);
		param.put("id", id);
		param.put("keytime", keyTime);
		param.put("key", HashUtil.md5(cware + id + keyTime + PAPER_SALT));
		// With no classxapi property, the address begins with the path alone.
		return RequestHelper.buildUrl(AppConfig.getInstance().getProperties().getProperty("classxapi", "")
				+ PAPER_PATH, param);
	}

	@SuppressWarnings("unchecked")
	private void onPaperXml(InputStream xml, String lessonKey) {
		// A null stream, or a parse that yields null, ends in the generic failure branch below.
		Map<String, Object> map = xml == null ? null : PaperXmlParser.parsePaperXml(xml);
		String code = map == null ? null : (String) map.get("code");
		if ("1".equals(code)) {
			deliver((String) map.get("paper"), (List<TimePoint>) map.get("timelist"), lessonKey);
		} else if ("0".equals(code) || "2".equals(code)) {
			fail("讲义制作中");
		} else {
			fail("讲义加载失败");
		}
	}

	private void deliver(String html, List<TimePoint> points, String lessonKey) {
		// Cached only when both the points and the key are known.
		if (points != null && lessonKey != null) {
			TIME_CACHE.put(lessonKey, points);
		}
		PaperWebView view = owner.paperView;
		// A load listener takes the place of showing: when one is set, the HTML reaches the page
		// only if the listener calls showPaper itself.
		if (view.loadListener != null) {
			view.loadListener.onLoadSuccess(html);
		} else {
			view.showPaper(html);
		}
		// The result listener is called only for non-null points, always after the HTML has been
		// handed on.
		if (view.resultListener != null && points != null) {
			view.resultListener.onResult(points);
		}
	}

	private void fail(String message) {
		// With no load listener, a failure is only logged by the caller.
		PaperWebView view = owner.paperView;
		if (view.loadListener != null) {
			view.loadListener.onLoadFailure(message);
		}
	}

	/** Time points that came with the last handout loaded for lessonKey, or null. */
	public static List<TimePoint> getCachedTimePoints(String lessonKey) {
		return lessonKey == null ? null : TIME_CACHE.get(lessonKey);
	}

	/**
	 * Called from the page bridge; if EscapeUtil throws, the text is returned unchanged.
	 */
	static String unescape(String text) {
		try {
			return EscapeUtil.unescape(text);
		} catch (Exception e) {
			return text;
		}
	}

	/** Writes time points as timelist.txt lines. */
	static void writeTimeList(File file, List<TimePoint> points) throws IOException {
		// Writes one "nodeId TAB videoTime TAB endTime" line per point. readTimeList splits on
		// tabs and lines, so node ids must hold neither.
		Writer w = new FileWriter(file);
		try {
			for (TimePoint p : points) {
				w.write(p.getNodeId() + "\t" + p.getVideoTime() + "\t" + p.getEndTime() + "\n");
			}
		} finally {
			w.close();
		}
	}

	static List<TimePoint> readTimeList(File file) {
		// Returns null rather than an empty list, so deliver skips the cache and the result
		// listener.
		if (!file.exists()) {
			return null;
		}
		List<TimePoint> points = new ArrayList<TimePoint>();
		try {
			BufferedReader r = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					String[] f = line.split("\t");
					// Lines with fewer than three fields are skipped and extra fields are ignored.
					// For example, "p3\t12\t40" becomes node p3 covering seconds 12 to 40.
					if (f.length < 3) {
						continue;
					}
					TimePoint p = new TimePoint();
					p.setNodeId(f[0]);
					p.setVideoTime(Integer.parseInt(f[1].trim()));
					p.setEndTime(Integer.parseInt(f[2].trim()));
					points.add(p);
				}
			} finally {
				r.close();
			}
		} catch (Exception e) {
			Logger.error("PaperLoader", "time list " + file + ": " + e);
		}
		return points;
	}
}
