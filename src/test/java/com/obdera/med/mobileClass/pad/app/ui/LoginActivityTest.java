/*
 * Covers LoginActivity online and offline, against CourseServer and the local database. A
 * successful login fills PageExtra, AppPreference and the local user table, uploads and clears
 * study actions, and starts MainActivity. Bad input and an unreachable server keep the screen
 * open, and offline login checks the stored users. Callers named by the "from" extra get results
 * back. Logging out from the course tab clears the session, and rerunning Application.onCreate
 * checks that a saved login is restored.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.obdera.lib.crypto.CipherUtil;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.config.DeviceConfig;
import com.obdera.med.mobileClass.pad.app.data.LocalUserDao;
import com.obdera.med.mobileClass.pad.app.data.DatabaseManager;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.entity.ResourceInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity open(Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		}
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Precondition: the query yields at least one row, since the result of moveToFirst is not
	 * checked.
	 */
	private static String scalar(String sql) {
		Cursor c = DatabaseManager.getInstance().query(sql, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	private void login(LoginActivity a, String user, String pwd) throws Exception {
		((EditText) a.findViewById(R.id.userNameEditText)).setText(user);
		((EditText) a.findViewById(R.id.userPswEditText)).setText(pwd);
		a.findViewById(R.id.login_btn).performClick();
		// Idling 1.5 s lets the login request and the work it triggers finish before the caller
		// asserts.
		idle(1500);
	}

	@Test
	public void onlineLoginStoresSessionAndUserThenUploadsAndOpensMain() throws Exception {
		// The server's own private key, as the splash leaves it, so signed requests are accepted.
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey"));
		// Seeds a pending study action and a course row with allowdownload 0, so the login can be
		// seen uploading the first and refreshing the second.
		DatabaseManager.getInstance().execSQLWithArgs("insert into user_study_action (cwareid, studytime,"
				+ " videoplayposition, duration, videoid, jyid, userid) values (?,?,?,?,?,?,?)",
				new Object[] { "2001", "2026-01-05 10:00:00", "30", 120, "v311", "", "1001" });
		DatabaseManager.getInstance().execSQLWithArgs("insert into c_user_major_subject (majorid, subjectid,"
				+ " userid, allowdownload) values (?,?,?,?)", new Object[] { "10", "101", "1001", "0" });
		LoginActivity a = open(null);
		login(a, "student1", "pass1234");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(PageExtra.isSyncEnabled());
		assertEquals("1001", PageExtra.getUserId());
		assertEquals("student1", PageExtra.loadSessionValue());
		String sid = PageExtra.getSid();
		assertNotNull(server.find("sessions", "sid", sid));
		AppPreference conf = AppPreference.getInstance();
		// lastlogin 1, lastuserid and the "<uid>sid" key are what a restart reads to restore the
		// login.
		assertEquals(1, conf.getIntValue("lastlogin"));
		assertEquals("1001", conf.getStringValue("lastuserid"));
		assertEquals(sid, conf.getStringValue("1001sid"));
		ResourceInfo row = new LocalUserDao(a).findUser("1001");
		// The stored password is encrypted with the device's androidId as the key, so it differs
		// from the typed text but decrypts back to it.
		assertFalse("pass1234".equals(row.getPassword()));
		assertEquals("pass1234", CipherUtil.decrypt(DeviceConfig.androidId, row.getPassword()));
		// the course keys came down, the study actions went up and were removed here
		assertEquals("1", scalar("select allowdownload from c_user_major_subject where userid = '1001'"));
		assertEquals("v311", server.find("studyActions", "uid", "1001").getString("videoID"));
		assertEquals("0", scalar("select count(*) from user_study_action where userid = '1001'"));
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		// a restart restores the saved login
		PageExtra.setSyncEnabled(false);
		PageExtra.setSid(null);
		// PageExtra was just cleared, so rerunning onCreate on the same Application must restore
		// sync and the saved sid from AppPreference.
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(PageExtra.isSyncEnabled());
		assertEquals(sid, PageExtra.getSid());
	}

	@Test
	public void wrongPasswordUnknownUserEmptyFieldsAndNoServerStayOnTheScreen() throws Exception {
		LoginActivity a = open(null);
		login(a, "", "x");
		assertEquals("请输入学员代码", ShadowToast.getTextOfLatestToast());
		login(a, "student1", "");
		assertEquals("", ShadowToast.getTextOfLatestToast());
		login(a, "student1", "wrong");
		assertEquals("用户名或密码错误，请重试", ShadowToast.getTextOfLatestToast());
		login(a, "nobody", "pass1234");
		assertEquals("学员代码不存在，请检查输入是否正确", ShadowToast.getTextOfLatestToast());
		// An empty password shows a toast with empty text. Only the wrong-password and
		// unknown-user attempts reached the server; the two empty-field cases stopped locally.
		assertEquals(2, server.callsTo("LOGIN_INTERFACE").size());
		// With the server stopped, the request fails. The generic failure toast shows, sync stays
		// off, and no screen is started.
		server.stop();
		login(a, "student1", "pass1234");
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(PageExtra.isSyncEnabled());
		assertFalse(a.isFinishing());
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void offlineLoginPrefillsAndChecksTheLocalUsers() throws Exception {
		LocalUserDao users = new LocalUserDao(RuntimeEnvironment.getApplication());
		// A local user whose password is encrypted as an online login stores it, plus a last-login
		// time and a saved sid for that user id.
		users.insertUser("1001", "student1", CipherUtil.encrypt(DeviceConfig.androidId, "pass1234"));
		users.updateLastLogin("1001", "2026-01-05 10:00:00");
		AppPreference.getInstance().setStringValue("1001sid", "sid-saved");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the screen use local login; the test later asserts that the
		// server got no calls at all.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		// The course-tab flag is used as both key and value. Opened from there, a successful login
		// finishes without starting another screen.
		Intent fromCourseTab = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra(CourseActivity.EXTRA_FLAG, CourseActivity.EXTRA_FLAG);
		LoginActivity a = open(fromCourseTab);
		// The user name is filled in from the local users before anything is typed.
		assertEquals("student1", ((EditText) a.findViewById(R.id.userNameEditText)).getText().toString());
		login(a, "student1", "wrong");
		assertEquals("本地登录失败，请检查学员代码或密码是否正确", ShadowToast.getTextOfLatestToast());
		assertFalse(PageExtra.isSyncEnabled());
		login(a, "student1", "pass1234");
		assertEquals("本地登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", PageExtra.getUserId());
		assertEquals("sid-saved", PageExtra.getSid());
		assertTrue(a.isFinishing());
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
		assertTrue(server.calls.isEmpty());
	}

	@Test
	public void aSavedLoginOfAnotherDayIsRestoredWhileOffline() {
		AppPreference conf = AppPreference.getInstance();
		// The saved login time lies on another day and there is no network, yet onCreate still
		// restores the session from the saved keys.
		conf.setIntValue("lastlogin", 1);
		conf.setStringValue("lastlogintime", "2026-01-01 08:00:00");
		conf.setStringValue("lastusername", "student1");
		conf.setStringValue("lastuserid", "1001");
		conf.setStringValue("1001sid", "sid-saved");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(PageExtra.isSyncEnabled());
		assertEquals("1001", PageExtra.getUserId());
		assertEquals("sid-saved", PageExtra.getSid());
	}

	@Test
	public void loginReturnsToTheShopAndToThePlayerWithChapters() throws Exception {
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey"));
		Intent fromShop = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("from", "ShoppingActivity");
		LoginActivity shopLogin = open(fromShop);
		login(shopLogin, "student1", "pass1234");
		assertEquals(300, Shadows.shadowOf(shopLogin).getResultCode());
		assertTrue(Shadows.shadowOf(shopLogin).getResultIntent().getBooleanExtra("islogin", false));
		assertTrue(shopLogin.isFinishing());
		PageExtra.setCourseId("101"); // the course tab's subject the player was opened from
		// From PlayController, the cwID, cwareID and subjectID extras let the screen fetch that
		// courseware's lessons after login. It returns them as videoChapters with result code 0.
		Intent fromPlayer = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("from", "PlayController").putExtra("cwID", "3001").putExtra("cwareID", "2001")
				.putExtra("subjectID", "101");
		LoginActivity playerLogin = open(fromPlayer);
		login(playerLogin, "student1", "pass1234");
		idle(1500);
		assertTrue(playerLogin.isFinishing());
		assertEquals(0, Shadows.shadowOf(playerLogin).getResultCode());
		List<?> chapters = (List<?>) Shadows.shadowOf(playerLogin).getResultIntent()
				.getSerializableExtra("videoChapters");
		assertEquals(2, chapters.size());
		// Exactly one lessons request was made for the return to the player.
		assertEquals(1, server.callsTo("COURSE_MYVIDEO_INTERFACE").size());
	}

	@Test
	public void logoutFromTheCourseTabClearsTheSessionAndOpensLogin() throws Exception {
		loginAs("student1");
		// lastlogin 1, as a finished online login saves it, so the logout can be seen resetting it
		// to 0.
		AppPreference.getInstance().setIntValue("lastlogin", 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking tab7 selects tab index 6, the course tab.
		main.findViewById(R.id.tab7).performClick();
		assertEquals(6, main.getTabHost().getCurrentTab());
		// the course tab's screen, as the tab host starts it
		CourseActivity course = Robolectric.buildActivity(CourseActivity.class,
				new Intent(main, CourseActivity.class)).setup().get();
		idle(1000);
		course.findViewById(R.id.btn_login).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the logout dialog clears PageExtra and lastlogin, returns the host to tab 0,
		// and starts LoginActivity from the course screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(500);
		assertFalse(PageExtra.isSyncEnabled());
		assertEquals("", PageExtra.getUserId());
		assertEquals(0, AppPreference.getInstance().getIntValue("lastlogin"));
		assertEquals(0, main.getTabHost().getCurrentTab());
		Intent next = Shadows.shadowOf(course).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
