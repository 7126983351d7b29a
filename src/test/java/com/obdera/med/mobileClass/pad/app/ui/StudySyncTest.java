/*
 * Checks the work done after a successful login answer. Study actions saved on the device are
 * uploaded along with the study history and removed locally once accepted. The course keys are
 * fetched, and their download flags are written into the subject table. A refused signature or an
 * unreachable server leaves the action stored as unsynced. The tests call onResponse directly with
 * a reply holding code, uid and sid, so no login request is made first.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.frame.player.paper.StudyAction;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.StudyDataUploader;
import com.obdera.med.mobileClass.pad.app.data.DatabaseManager;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** What a login sends of the user's study, and the course keys it fetches (LoginResponseHandler). */
public class StudySyncTest extends AppTestBase {

	/**
	 * Logs in, loads courses so courseware 2001 and its lessons exist, saves one study action for
	 * video v311, and returns a login screen whose username is set directly.
	 */
	private LoginActivity loggedInWithStudy() throws Exception {
		loginAs("student1");
		CourseActivityTest.openAndLoad(server); // my courses, courseware 2001 and its lessons are stored
		Hashtable<String, StudyAction> actions = new Hashtable<String, StudyAction>();
		StudyAction a = new StudyAction();
		a.cwareId = "2001"; a.videoId = "v311"; a.userId = "1001"; a.jyId = "j1";
		a.duration = "125"; a.playPosition = "130"; a.studyTime = "2026-01-05 10:00:00";
		actions.put("j1", a);
		new StudyDataUploader(org.robolectric.RuntimeEnvironment.getApplication()).saveAllActions(actions);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.username = "student1";
		return login;
	}

	private static ContentValues reply() {
		ContentValues v = new ContentValues();
		v.put("code", "0"); v.put("uid", "1001"); v.put("sid", "sid-1001");
		return v;
	}

	/**
	 * Returns the first column of the first row as text, or null when the query returns no rows,
	 * and always closes the cursor.
	 */
	private static String one(String sql) {
		Cursor c = DatabaseManager.getInstance().query(sql, new String[0]);
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return s;
	}

	@Test
	public void loginUploadsStudyAndStoresCourseKeys() throws Exception {
		LoginActivity login = loggedInWithStudy();
		// Setting the purchase's downLoad to "0" first lets the last assertion show that the
		// fetched keys overwrote the stored allowdownload.
		server.find("purchases", "courseID", "101").put("downLoad", "0");
		new LoginResponseHandler(login).onResponse(reply());
		idle(2000);
		JSONObject sent = server.list("studyActions").getJSONObject(0);
		assertEquals("j1", sent.getString("jyID"));
		// The duration "125" seconds is sent as "3", so the 2.08 minutes are rounded up.
		assertEquals("3", sent.getString("minutes"));
		// The history entry carries lesson list 31, the lesson of video v311.
		assertEquals("31", server.list("studyHistory").getJSONObject(0).getString("smallListID"));
		// Accepted actions are deleted from the local table.
		assertEquals("0", one("select count(*) from user_study_action where userid='1001'"));
		assertEquals("0", one("select allowdownload from c_user_major_subject where subjectid='101' and userid='1001'"));
	}

	@Test
	public void refusedOrUnreachableUploadKeepsTheActions() throws Exception {
		LoginActivity login = loggedInWithStudy();
		// A stale key breaks the upload signature, so the server refuses with -3 and records
		// nothing.
		AppPreference.getInstance().setPrivateKey("stale-key"); // bad sign: code -3
		new LoginResponseHandler(login).onResponse(reply());
		idle(2000);
		assertEquals(0, server.list("studyActions").length());
		// The action stays with synstatus 0, so a later login can send it again.
		assertEquals("1", one("select count(*) from user_study_action where userid='1001' and synstatus=0"));
		server.stop(); // network error
		// The right key is put back, so the second attempt fails only because the server is
		// stopped.
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey"));
		new LoginResponseHandler(login).onResponse(reply());
		idle(2000);
		assertEquals("1", one("select count(*) from user_study_action where userid='1001' and synstatus=0"));
	}
}
