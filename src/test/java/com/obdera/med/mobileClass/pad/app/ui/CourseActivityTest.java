/*
 * Drives CourseActivity against CourseServer with and without a signed-in user and checks what it
 * shows, stores and starts. Screens are opened either with a fixed idle or with openAndLoad, which
 * waits until the server has received a lessons request. Tests therefore rest on the server's call
 * log for keys such as COURSE_MYVIDEO_INTERFACE, not on timing alone.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.DatabaseManager;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonInfo;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;
import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Tab 1: my courses / trial courses from the stand-in, down to a courseware's lessons and papers. */
public class CourseActivityTest extends AppTestBase {

	/**
	 * Uses a fixed three-second idle instead of waitFor, so it also works when no lessons request
	 * ever completes, as with a refused key or a stopped server.
	 */
	private CourseActivity open() throws Exception {
		CourseActivity a = Robolectric.buildActivity(CourseActivity.class).setup().get();
		idle(3000);
		return a;
	}

	/** Opens tab 1 as the app does and waits (bounded) until a courseware's lessons came and were stored. */
	public static CourseActivity openAndLoad(com.obdera.standin.CourseServer server) throws Exception {
		CourseActivity a = Robolectric.buildActivity(CourseActivity.class).setup().get();
		waitFor(server, "COURSE_MYVIDEO_INTERFACE", 1);
		return a;
	}

	/** Waits (bounded) until the stand-in got n calls to the key, then lets their answers be handled. */
	static void waitFor(com.obdera.standin.CourseServer server, String key, int n) throws Exception {
		// Polls at most 100 times with 100 ms idles, roughly ten seconds, for the nth call. It
		// then idles 1.5 s more so the answer is parsed and stored. The count covers the whole
		// log, so a second request must be awaited with n = 2.
		for (int i = 0; i < 100 && server.callsTo(key).size() < n; i++) {
			idle(100);
		}
		idle(1500);
	}

	/**
	 * Name of the i-th subject in the first group; the cast expects that group's subjects to be
	 * StudyItem entries.
	 */
	private static String subjectName(List<ChapterGroup> groups, int i) {
		return ((StudyItem) groups.get(0).getSubjects().get(i)).getSubjectName();
	}

	private static String started(CourseActivity a) {
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		// Takes the next recorded start off Robolectric's queue, so each call sees a later start;
		// returns null when nothing more was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes ConnectivityManager report a connected Wi-Fi network as the active one before the
		// trial tab is opened and a free lesson is played.
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void myCoursesAreStoredAndShownDownToTheLessons() throws Exception {
		loginAs("student1");
		CourseActivity a = openAndLoad(server);
		// Mode 1 is the signed-in list; without a login the trial test expects 0.
		assertEquals(1, a.mode);
		assertEquals("内科学", subjectName(a.courseBatches, 0));
		assertEquals("内科学", subjectName(new CourseDao(a).getUserMajors("1001"), 0));
		assertEquals("内科学精讲班", ((CourseDetail) a.courseItems.get(0)).getCwareName());
		assertTrue(a.courseItems.get(1) instanceof LessonInfo);
		List<LessonGroup> chapters = new CourseDao(a).getPlayableChapters("2001", "1001");
		LessonGroup first = chapters.get(chapters.size() - 1); // listed last chapter first
		assertEquals("第一章 呼吸系统", first.getChapterName());
		assertEquals(server.base() + "/stream/v311/play.mp4", first.getLessons().get(0).getVideoUrl());
		Cursor c = DatabaseManager.getInstance().query("select videourl from c_video where videoid='v311'", new String[0]);
		c.moveToFirst();
		assertFalse(c.getString(0).contains("stream")); // stored enciphered
		c.close();
		assertEquals(2, a.pointListView.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void trialCoursesLetAnyonePlayFreeLessonsOnly() throws Exception {
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey")); // as the splash leaves it
		onWifi();
		CourseActivity a = openAndLoad(server);
		assertEquals(0, a.mode);
		assertEquals("外科学", subjectName(a.listenBatches, 0));
		assertEquals("内科学", subjectName(a.listenBatches, 1));
		a.courseListView.expandGroup(0);
		// With only group 0 expanded, flat position 0 is its header, 1 its first child and 2 its
		// second child, so 2 picks group 0's second subject.
		a.courseListView.performItemClick(null, 2, 0); // 内科学
		// The tab already made one lessons request when it opened, so this waits for the second
		// one.
		waitFor(server, "COURSE_MYVIDEO_INTERFACE", 2);
		assertEquals("内科学精讲班", ((CourseDetail) a.listenItems.get(0)).getCwareName());
		assertEquals("内科学章节练习", ((LessonInfo) a.listenItems.get(1)).getUrl());
		// Both groups are expanded so that the flat positions clicked below count the headers and
		// children of both chapters.
		a.pointListView.expandGroup(0);
		a.pointListView.expandGroup(1);
		a.pointListView.performItemClick(null, 1, 0); // 心力衰竭, not free
		// Without a login, a lesson that is not free opens a dialog instead of the player.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		a.pointListView.performItemClick(null, 3, 0); // 慢性阻塞性肺疾病, free
		idle(500);
		assertEquals(PlayController.class.getName(), started(a));
	}

	@Test
	public void examCentreListsItsPapersAndOpensTheExam() throws Exception {
		loginAs("student1");
		CourseActivity a = openAndLoad(server);
		a.cwareListView.performItemClick(null, 1, 0); // 内科学章节练习
		// Choosing the exercise courseware asks the server for its paper list, which fills
		// coursePapers once the answer is handled.
		waitFor(server, "EXAM_QZ_PAPERVIEWLIST", 1);
		assertTrue(a.coursePapers.size() > 0);
		a.paperListView.performItemClick(null, 0, 0);
		assertEquals(ExamActivity.class.getName(), started(a));
	}

	@Test
	public void continueStudyOpensTheLastPlayedLesson() throws Exception {
		loginAs("student1");
		openAndLoad(server);
		// A history row written after the first load gives the tab a last-played lesson, which is
		// what makes btn_continue visible.
		new CourseDao(RuntimeEnvironment.getApplication()).insertHistory("101", "2001", "31", "v311", 600, "1001");
		// A new CourseActivity is opened so the history row already exists when the screen is set
		// up.
		CourseActivity a = open();
		View cont = a.findViewById(R.id.btn_continue);
		assertEquals(View.VISIBLE, cont.getVisibility());
		cont.performClick();
		idle(1000);
		assertEquals(PlayController.class.getName(), started(a));
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		// Signed out: login, settings and buy start their screens, while download only shows a
		// dialog asking to sign in.
		CourseActivity a = open();
		a.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), started(a));
		a.findViewById(R.id.btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(), started(a));
		a.findViewById(R.id.btn_buy).performClick();
		assertEquals(ShoppingActivity.class.getName(), started(a));
		a.findViewById(R.id.btn_down).performClick();
		assertEquals("请先登录", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		loginAs("student1");
		// After loginAs, a new screen is built, because the first one was set up signed out.
		CourseActivity b = open();
		b.findViewById(R.id.btn_login).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // asks before logging out
		b.findViewById(R.id.btn_watch).performClick();
		idle(1000);
		assertEquals("没有该班次下的离线课件,请下载", ShadowToast.getTextOfLatestToast()); // offline list, empty
		b.findViewById(R.id.btn_down).performClick();
		idle(500);
		assertTrue(b.downloadUI != null && b.loadingView.getVisibility() == View.VISIBLE);
	}

	/** The colour of a title-bar button's picture, once a word is seen written over it. */
	private static int colourOf(CourseActivity a, int id) {
		// Takes the drawable's current frame, which a state-list drawable picks, and scans its
		// middle row, skipping two pixels at each edge.
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable().getCurrent()).getBitmap();
		// The pixel at x = 2 is taken as the background colour. More than four differing pixels on
		// the row count as written text; an ink count of 0, a plain button, fails the test.
		int y = b.getHeight() / 2, colour = b.getPixel(2, y), ink = 0;
		for (int x = 2; x < b.getWidth() - 2; x++) {
			ink += b.getPixel(x, y) != colour ? 1 : 0;
		}
		assertTrue(ink > 4);
		return colour;
	}

	/**
	 * Native graphics mode is needed so the drawables hold real pixels to compare.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loginLogoutAndBuyButtonsShowAWordInTheirOwnColour() throws Exception {
		CourseActivity a = open();
		int login = colourOf(a, R.id.btn_login), buy = colourOf(a, R.id.btn_buy);
		loginAs("student1");
		// After sign-in, the login button shows the logout picture, which must differ in
		// background colour from both the signed-out login and buy pictures.
		int logout = colourOf(open(), R.id.btn_login);
		assertTrue(login != buy && logout != login && logout != buy);
	}

	@Test
	public void refusedOrUnreachableCourseListStoresNothing() throws Exception {
		loginAs("student1");
		AppPreference.getInstance().setPrivateKey("stale-key"); // bad sign: code -3
		CourseActivity a = open();
		// A refused list gives the same message as an empty one and stores no majors for the user.
		assertEquals("您还没购买任何课程", ShadowToast.getTextOfLatestToast());
		assertTrue(new CourseDao(a).getUserMajors("1001").isEmpty());
		server.stop(); // network error
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey"));
		CourseActivity b = open();
		assertTrue(b.courseBatches.isEmpty());
		assertEquals("您还没购买任何课程", ShadowToast.getTextOfLatestToast());
	}
}
