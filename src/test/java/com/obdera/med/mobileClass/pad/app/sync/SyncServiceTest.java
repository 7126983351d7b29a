/*
 * Drives play-history sync from start to finish against CourseServer. A local history row with a
 * play position is written and UserSync is asked to sync. The service it starts is then created
 * and run by hand, because Robolectric only records started services. Rows are read back as
 * position/synstatus.
 */
package com.obdera.med.mobileClass.pad.app.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.obdera.frame.sync.UserSync;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.DatabaseManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Play-history sync: the login's UserSync starts SyncService, which sends and fetches C_HISTORY rows. */
public class SyncServiceTest extends AppTestBase {

	private void playedAndSynced() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CourseDao dao = new CourseDao(app);
		dao.insertHistory("101", "2001", "31", "v311", 600, "1001");
		dao.savePlayPosition("v311", "31", "2001", "101", 95, "1001");
		// UserSync only records an Intent here, so the assertion checks its target before
		// SyncService is built from it.
		new UserSync(app).sync("1001");
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
		idle(1500);
	}

	private static String row(String video) {
		Cursor c = DatabaseManager.getInstance().query(
				"select lastplayposition, synstatus from c_history where userid='1001' and videoid=?", new String[] { video });
		// Null when the user has no row for the video; otherwise, for example, "95/1" for position
		// 95 and synstatus 1.
		String s = c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
		c.close();
		return s;
	}

	@Test
	public void playPositionsGoUpAndServerPositionsComeDown() throws Exception {
		loginAs("student1");
		server.list("playHistory").put(new JSONObject().put("uid", "1001").put("cwareid", "2001")
				.put("videoid", "v312").put("nextBeginTime", "200").put("updateTime", "2026-01-04 09:00:00"));
		playedAndSynced();
		assertEquals("95", server.find("playHistory", "videoid", "v311").getString("nextBeginTime"));
		assertEquals("95/1", row("v311"));
		assertEquals("200/1", row("v312"));
	}

	@Test
	public void refusedSyncLeavesRowsUnsynced() throws Exception {
		loginAs("student1");
		// With a key that differs from the server's, the upload is refused. Nothing reaches
		// playHistory, and the local row keeps synstatus 0.
		AppPreference.getInstance().setPrivateKey("stale-key");
		playedAndSynced();
		assertEquals(null, server.find("playHistory", "videoid", "v311"));
		assertEquals("95/0", row("v311"));
	}
}
