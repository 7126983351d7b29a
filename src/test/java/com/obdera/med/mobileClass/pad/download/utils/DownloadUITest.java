/*
 * Exercises the course screen's download panel and DownloadService under Robolectric against the
 * local course server. Each test opens the panel through CourseActivity and taps rows or the batch
 * buttons. It then runs the service the activity started, and polls the c_download table, the
 * shared DownloadQueue and the latest toast until the expected state appears. Setup empties the
 * static queue, selects Wi-Fi and registers free space. Teardown waits for each started service to
 * stop itself before destroying it. Helpers find rows by video id in the adapter, read a lesson's
 * folder from c_download, and poll with a 15 second limit while idling the looper.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.model.DownloadConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadItem;
import com.obdera.frame.db.DBManager;
import com.obdera.frame.player.base.VideoDecryptor;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.download.service.DownloadService;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;

/** The course tab's download panel (DownloadUI) and the download service, against the stand-in. */
public class DownloadUITest extends AppTestBase {

	CourseActivity activity;
	ExpandableListView list;
	/**
	 * Holds the services started so far. runService clears it before adding the new one, and
	 * stopServices drains it when each test ends.
	 */
	final List<ServiceController<DownloadService>> services = new ArrayList<ServiceController<DownloadService>>();

	@Before
	public void emptyQueue() {
		// DownloadQueue is static and outlives a single test, so any item left behind by an
		// earlier test is completed before this one starts.
		for (DownloadItem item : DownloadQueue.getQueue()) {
			DownloadQueue.complete(item);
		}
		// Every test starts on Wi-Fi; the Wi-Fi-only test switches the network itself while a
		// download is running.
		network(ConnectivityManager.TYPE_WIFI);
		// the device's storage has room (1 GB free)
		ShadowStatFs.registerStats(DownloadConfig.getInstance().getDownloadRoot(), 262144, 262144, 262144);
	}

	@After
	public void stopServices() throws Exception {
		for (final ServiceController<DownloadService> s : services) {
			// The service is destroyed only after it has stopped itself, so it finishes its own
			// work first. One that never stops fails the test once the 15 second limit passes.
			until("service stopped itself", new Check() { public boolean ok() { return Shadows.shadowOf(s.get()).isStoppedBySelf(); } });
			s.destroy();
		}
	}

	@Test
	public void downloadAllLessonsOfTheCourseware() throws Exception {
		openDownloadPanel();
		activity.findViewById(R.id.all_button).performClick();
		activity.findViewById(R.id.manage_download_button).performClick();
		// Tapping only requests the queuing, so the test polls for three items rather than
		// asserting at once.
		until("three lessons queued", new Check() { public boolean ok() { return DownloadQueue.getQueue().size() == 3; } });
		assertEquals(3, count("select * from c_download where cwareid = '2001' and isdownload = 0"));
		runService();
		until("all downloaded", new Check() { public boolean ok() { return count("select * from c_download where isdownload = 1") == 3; } });
		for (String v : new String[] { "v311", "v312", "v321" }) {
			assertEquals(1, lesson(v).getDownloadStatus());
			// The stored file must be larger than the 48000-byte decrypted video that the other
			// tests check.
			assertTrue(new File(path(v), "videofile.dat").length() > 48000);
			// the probe (bytes=0-) got 206 with the total, then four range threads fetched the slices
			java.util.Set<String> ranges = new java.util.TreeSet<String>();
			for (com.obdera.standin.CourseServer.Call c : server.callsTo(v + ".mp4")) ranges.add(c.headers.get("Range"));
			// The probe learns a total of 48036 bytes, which is split into four slices of 12009
			// bytes: 0-12008, 12009-24017, 24018-36026 and 36027-48035. The TreeSet sorts the
			// ranges and drops repeats, so retried requests leave the string unchanged.
			assertEquals("[bytes=0-, bytes=0-12008, bytes=12009-24017, bytes=24018-36026, bytes=36027-48035]", ranges.toString());
			// The bytes the server serves at the first requested path must equal the stored file,
			// so the slices were written back in order with nothing lost.
			assertArrayEquals(read(new java.net.URL(server.base() + server.callsTo(v + ".mp4").get(0).path).openStream()), read(new File(path(v), "videofile.dat")));
		}
	}

	@Test
	public void hdDownloadFetchesTheLessonsHdFile() throws Exception {
		AppPreference.getInstance().setDownloadVideoType("1"); // 高清下载 on, as the settings switch stores it
		openDownloadPanel();
		clickRow("v311");
		runService();
		until("downloaded", new Check() { public boolean ok() { return lesson("v311").getDownloadStatus() == 1; } });
		// With the HD setting on, only the _hd file is requested and the plain file never is.
		assertFalse(server.callsTo("v311_hd.mp4").isEmpty());
		assertTrue(server.callsTo("v311.mp4").isEmpty());
		assertEquals(1, count("select * from c_download where videoid = 'v311' and downloadtype = 0"));
	}

	@Test
	public void withoutPermissionNothingStartsUntilTheServerAllowsIt() throws Exception {
		// The server refuses download permission for subject 101 before the panel asks for it.
		server.find("purchases", "courseID", "101").put("downLoad", "0");
		openDownloadPanel();
		// The panel asks COURSE_DOWNLOAD_URL exactly once when it opens.
		assertEquals(1, server.callsTo("COURSE_DOWNLOAD_URL").size());
		clickRow("v311");
		assertEquals("购买课程7天后才能下载", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("select * from c_download"));
		assertTrue(DownloadQueue.getQueue().isEmpty());
		// A refused tap leaves no database row, no queue item and no started service.
		assertNull(Shadows.shadowOf(activity).getNextStartedService());
		// seven days on: the server allows it, the panel asks again and stores the answer
		server.find("purchases", "courseID", "101").put("downLoad", "1");
		// Leaving the panel through btn_point and reopening it makes the panel send its permission
		// request again.
		activity.findViewById(R.id.btn_point).performClick();
		openPanelAgain();
		// The granted permission is stored as allowdownload '1' in c_user_major_subject, and the
		// row tap below depends on it.
		until("permission stored", new Check() { public boolean ok() { return count("select * from c_user_major_subject where subjectid = '101' and allowdownload = '1'") == 1; } });
		clickRow("v311");
		assertEquals(1, count("select * from c_download where videoid = 'v311'"));
		assertEquals(DownloadService.class.getName(), Shadows.shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aFailedDownloadShowsItsMessageAndStaysPaused() throws Exception {
		openDownloadPanel();
		clickRow("v311");
		// The server is stopped after the lesson is queued but before the service runs, so every
		// request fails.
		server.stop(); // the file server can't be reached
		runService();
		until("failure shown", new Check() { public boolean ok() { return "下载失败".equals(ShadowToast.getTextOfLatestToast()); } });
		// Status 4 is the paused state that the pause test below also reaches; the failed lesson
		// is left there rather than removed.
		assertEquals(4, lesson("v311").getDownloadStatus());
		assertEquals(0, count("select * from c_download where isdownload = 1"));
		assertTrue(DownloadQueue.getQueue().isEmpty());
	}

	@Test
	public void pauseResumeAndDeleteALesson() throws Exception {
		openDownloadPanel();
		clickRow("v312");
		// One tap queues the lesson (status 3), a second pauses it (status 4) and empties the
		// queue, and a third queues it again.
		assertEquals(3, lesson("v312").getDownloadStatus());
		clickRow("v312");
		assertEquals(4, lesson("v312").getDownloadStatus());
		assertTrue(DownloadQueue.getQueue().isEmpty());
		clickRow("v312");
		assertEquals(1, DownloadQueue.getQueue().size());
		runService();
		until("resumed download done", new Check() { public boolean ok() { return lesson("v312").getDownloadStatus() == 1; } });
		final File dir = new File(path("v312"));
		assertTrue(new File(dir, "videofile.dat").exists());
		select("v312");
		activity.findViewById(R.id.delete_button).performClick();
		until("record removed", new Check() { public boolean ok() { return count("select * from c_download") == 0; } });
		// Deleting removes the lesson's folder as well as its row, and the row's status falls back
		// to 0.
		assertFalse(dir.exists());
		assertEquals(0, lesson("v312").getDownloadStatus());
	}

	@Test
	public void losingWifiWhileWifiOnlyPausesTheDownload() throws Exception {
		openDownloadPanel();
		clickRow("v321");
		ServiceController<DownloadService> service;
		synchronized (server) { // the stand-in holds the file back until the network has changed
			service = runService();
			// IN_FLIGHT confirms that the worker is blocked waiting for the file before the
			// network changes; without it the change could arrive too early or too late.
			until("download running", IN_FLIGHT);
			network(ConnectivityManager.TYPE_MOBILE);
			// The connectivity change is announced by hand with CONNECTIVITY_ACTION, sent through
			// the service's own context.
			service.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			idle(300);
		}
		// Once the lock is released, the blocked request can finish and the worker has time to
		// record the pause.
		idle(1500);
		assertEquals(4, lesson("v321").getDownloadStatus());
		assertEquals(0, count("select * from c_download where isdownload = 1"));
		assertTrue(DownloadQueue.getQueue().isEmpty());
		// no network at all: the same, with its message
		network(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is restored first so that tapping the row can start the download again.
		clickRow("v321");
		synchronized (server) {
			service = runService();
			until("download running", IN_FLIGHT);
			// A negative type makes network() clear the active network entirely.
			network(-1);
			service.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			idle(300);
		}
		idle(1500);
		assertEquals("网络异常，取消全部下载", ShadowToast.getTextOfLatestToast());
		assertEquals(4, lesson("v321").getDownloadStatus());
		assertEquals(0, count("select * from c_download where isdownload = 1"));
	}

	@Test
	public void offlineListPlaysADownloadedLesson() throws Exception {
		openDownloadPanel();
		clickRow("v311");
		runService();
		until("downloaded", new Check() { public boolean ok() { return lesson("v311").getDownloadStatus() == 1; } });
		// With no network, the offline list and the player must work from local data alone.
		network(-1);
		activity.findViewById(R.id.btn_watch).performClick();
		idle(800);
		ExpandableListView offline = (ExpandableListView) activity.findViewById(R.id.watch_list);
		assertTrue(offline.isShown());
		offline.expandGroup(0);
		assertEquals(1, offline.getExpandableListAdapter().getGroupCount());
		// An expandable list is clicked by flat position, so the packed position of group 0, child
		// 0 is converted to one.
		offline.performItemClick(null, offline.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent play = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		assertEquals("v311", play.getStringExtra("videoID"));
		assertEquals("2001", play.getStringExtra("cwareID"));
		// the player opens it offline: the downloaded file is decrypted and played, nothing asked of the server
		File dir = new File(path("v311"));
		// A duration of 600000 ms is registered for the decrypted file's path, because
		// ShadowMediaPlayer refuses data sources it has no info for.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, "videofile.mp4").getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
		PlayController pc = Robolectric.buildActivity(PlayController.class, play).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) pc.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that adds or removes itself does not
		// disturb the loop. Calling surfaceCreated stands for the surface becoming ready.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
		idle(1500);
		// After playback starts, a 48000-byte decrypted file sits beside the stored one.
		assertEquals(48000, new File(dir, "videofile.mp4").length());
		assertEquals(0, server.callsTo("COURSE_PLAY_URL_INTERFACE").size());
	}

	@Test
	public void storedVideoDecryptsWithTheMediaKeyOnly() throws Exception {
		openDownloadPanel();
		clickRow("v311");
		runService();
		until("downloaded", new Check() { public boolean ok() { return lesson("v311").getDownloadStatus() == 1; } });
		Context c = RuntimeEnvironment.getApplication();
		try {
			// A wrong key must end in BadPaddingException; any other exception fails the test.
			VideoDecryptor.decrypt(c, path("v311"), "another-key");
			fail("a wrong key must not decrypt");
		} catch (BadPaddingException expected) {
		}
		assertTrue(VideoDecryptor.decrypt(c, path("v311"), AppConfig.MEDIA_KEY));
		byte[] video = read(new File(path("v311"), "videofile.mp4"));
		assertEquals(48000, video.length);
		// Bytes 4 to 7 of an MP4 file hold the box type "ftyp", so decryption produced a valid
		// video header.
		assertEquals("ftyp", new String(video, 4, 4, "US-ASCII"));
	}

	// ---- helpers: the app's own way in ----

	void openDownloadPanel() throws Exception {
		loginAs("student1");
		activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
		// The course screen stores lessons in c_video, so three rows for courseware 2001 mean the
		// lesson list has loaded.
		until("lessons loaded", new Check() { public boolean ok() { return count("select * from c_video where cwareid = '2001'") == 3; } });
		idle(500);
		openPanelAgain();
	}

	void openPanelAgain() throws Exception {
		activity.findViewById(R.id.btn_down).performClick();
		list = (ExpandableListView) activity.findViewById(R.id.video_list);
		// The adapter switches to DownloadVideoListAdapter when the download panel replaces the
		// lesson list.
		until("download list", new Check() { public boolean ok() { return list.getExpandableListAdapter() instanceof DownloadVideoListAdapter; } });
	}

	/**
	 * Scans groups and then children in order and returns the first match as {group, child}. A
	 * missing video id throws AssertionError, so a typo fails the test loudly.
	 */
	int[] position(String videoId) {
		DownloadVideoListAdapter a = (DownloadVideoListAdapter) list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (videoId.equals(((LessonDetail) a.getChild(g, c)).getVideoId())) {
					return new int[] { g, c };
				}
			}
		}
		throw new AssertionError("no row " + videoId);
	}

	LessonDetail lesson(String videoId) {
		int[] p = position(videoId);
		// The row is looked up anew in the current adapter on each call, so the status it returns
		// is the latest one.
		return (LessonDetail) list.getExpandableListAdapter().getChild(p[0], p[1]);
	}

	/** Taps the row's download/pause/play circle. */
	void clickRow(String videoId) throws Exception {
		int[] p = position(videoId);
		// Passing a null convertView makes the adapter build a fresh row with its handlers, so the
		// click reaches the adapter even though the row is not attached to the list.
		View row = list.getExpandableListAdapter().getChildView(p[0], p[1], false, null, list);
		row.findViewById(R.id.download_progress_layout).performClick();
		idle(200);
	}

	/** Taps the row itself: selects it for the batch buttons. */
	void select(String videoId) throws Exception {
		int[] p = position(videoId);
		// The group is expanded first because only visible children have a flat list position.
		list.expandGroup(p[0]);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(p[0], p[1])), 0);
		idle(100);
	}

	/** Runs the service the app started, as Android would: one instance, a new one once it stopped itself. */
	ServiceController<DownloadService> runService() throws Exception {
		// Android keeps a single service instance, so any earlier service must have stopped itself
		// before the next start is run.
		for (final ServiceController<DownloadService> old : services) {
			until("service stopped itself", new Check() { public boolean ok() { return Shadows.shadowOf(old.get()).isStoppedBySelf(); } });
			old.destroy();
		}
		services.clear();
		// getNextStartedService consumes the intent the activity sent; a null result means the app
		// never started the service.
		Intent started = Shadows.shadowOf(activity).getNextStartedService();
		assertNotNull("DownloadService started", started);
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		// The start intent is delivered with flags 0 and start id 0, after create().
		ServiceController<DownloadService> s = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 0);
		services.add(s);
		return s;
	}

	String path(String videoId) {
		// Returns the lesson's download folder, or null when no c_download row matches.
		Cursor c = DBManager.getInstance().getDatabase().rawQuery("select path from c_download where videoid = ?", new String[] { videoId });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	static int count(String sql) {
		Cursor c = DBManager.getInstance().getDatabase().rawQuery(sql, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type sets no active network; any other value sets a connected network of that
		// type.
		Shadows.shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The service's worker is inside FileDownloader.start(), waiting for the file. */
	static final Check IN_FLIGHT = new Check() {
		public boolean ok() {
			// Checks every live thread's stack for a frame inside FileDownloader.start.
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement e : stack) {
					if (e.getClassName().equals(com.obdera.frame.cwarepackage.download.FileDownloader.class.getName()) && e.getMethodName().equals("start")) {
						return true;
					}
				}
			}
			return false;
		}
	};

	interface Check {
		boolean ok() throws Exception;
	}

	static void until(String what, Check check) throws Exception {
		// Each failed check idles 100 ms, so the loop allows roughly 150 rounds before it gives
		// up.
		long end = System.currentTimeMillis() + 15000;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end) {
				// The failure message adds every c_download row, the queue size and the latest
				// toast, to show where the flow stopped.
				throw new AssertionError("timed out: " + what + " " + dump());
			}
			idle(100);
		}
	}

	static String dump() {
		StringBuilder b = new StringBuilder();
		Cursor c = DBManager.getInstance().getDatabase().rawQuery("select * from c_download", null);
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
			b.append(" | ");
		}
		c.close();
		b.append(" queue=").append(DownloadQueue.getQueue().size()).append(" toast=").append(ShadowToast.getTextOfLatestToast());
		return b.toString();
	}

	static byte[] read(File f) throws Exception {
		return read(new FileInputStream(f));
	}

	static byte[] read(java.io.InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		// Copies the stream in chunks of up to 8 KB until read returns -1, then closes it.
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
