/*
 * Robolectric tests for the PlayController lesson player. Helpers build its launch intent from
 * chapter groups, register media with the shadow MediaPlayer, set the network type, fire the video
 * surface callbacks and click lessons in its chapter list. Each test signs in, may sync the bought
 * course or load the course tab, then opens a player with open(). open() keeps every
 * ActivityController in controllers, so a later step can pause, stop and destroy a player by its
 * index. The tests cover the choice of play address, resume, lock and network checks, the handout
 * that follows playback, note, FAQ and exam panels, font steps, layout, offline decrypted files
 * and the speed add-on engine.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import static org.junit.Assert.assertFalse;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import static org.junit.Assert.assertArrayEquals;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivityTest;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;
import com.obdera.med.mobileClass.pad.app.data.StudyDataUploader;
import com.obdera.med.mobileClass.pad.app.sync.SyncService;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.RequestHelper;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.standin.CourseServer;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import android.widget.Button;
import android.widget.TextView;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.app.ui.SettingActivity;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseMainView;

import java.io.File;
import java.util.ArrayList;

public class PlayControllerTest extends AppTestBase {

	/** Course 101's chapters as CourseActivity hands them to the player (lesson XML of cwID 3001). */
	ArrayList<LessonGroup> chapters() {
		// Builds two chapters: 31 holds v311 and v312, and 32 holds v321. Only v311 gets demo 1,
		// and each lesson's point id is p plus its number.
		ArrayList<LessonGroup> groups = new ArrayList<LessonGroup>();
		groups.add(group("31", lesson("v311", "31", "1", "p311"), lesson("v312", "31", "0", "p312")));
		groups.add(group("32", lesson("v321", "32", "0", "p321")));
		return groups;
	}

	LessonGroup group(String id, LessonDetail... lessons) {
		LessonGroup g = new LessonGroup();
		g.setChapterId(id);
		g.setChapterName("第" + id + "章");
		g.setGroupId("2001");
		ArrayList<LessonDetail> list = new ArrayList<LessonDetail>();
		for (LessonDetail l : lessons) {
			list.add(l);
		}
		g.setLessons(list);
		return g;
	}

	/**
	 * The arguments are stored under other names: fileUrl gets the chapter id, image gets demo,
	 * and description gets the point id, which the exam intent later carries as pointID p311. The
	 * stream and zip URLs follow the server's /stream/<vid>/play.mp4 and /media/<vid>.mp4 layout.
	 */
	LessonDetail lesson(String vid, String chapter, String demo, String point) {
		LessonDetail l = new LessonDetail();
		l.setVideoId(vid);
		l.setTitle("课" + vid);
		l.setFileUrl(chapter);
		l.setCourseId("2001");
		l.setImage(demo);
		l.setDescription(point);
		l.setVideoUrl(server.base() + "/stream/" + vid + "/play.mp4");
		l.setZipVideoUrl(server.base() + "/media/" + vid + ".mp4");
		l.setLength(600);
		return l;
	}

	Intent intent(String chapter, String video) {
		return intent(chapter, video, chapters());
	}

	/**
	 * Builds the Bundle that PlayController starts from. It holds courseware 2001 of subject 101
	 * under cwID 3001, the chosen chapter and video ids, and the chapter list as a Serializable.
	 */
	Intent intent(String chapter, String video, ArrayList<LessonGroup> chapters) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayController.class);
		Bundle b = new Bundle();
		b.putString("cwID", "3001");
		b.putString("cwareID", "2001");
		b.putString("cwareName", "内科学精讲班");
		b.putString("cwareUrl", server.base() + "/cware/2001/");
		b.putString("videoChapterID", chapter);
		b.putString("videoID", video);
		b.putString("subjectID", "101");
		b.putSerializable("videoChapters", chapters);
		intent.putExtras(b);
		return intent;
	}

	/** The lesson's stream, the plain video the stand-in serves, known to the shadow MediaPlayer. */
	void media(String vid, int ms) {
		// Registers the lesson's stream URL with a length of ms and a preparation delay of 0, so
		// the shadow can prepare and play that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream(vid)), new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	String stream(String vid) {
		return server.base() + "/stream/" + vid + "/play.mp4";
	}

	/** The system creates the video surface: the engine picks its source. */
	static void surfaceCreated(android.app.Activity a) {
		SurfaceView v = (SurfaceView) a.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(v).getFakeSurfaceHolder();
		// The callback list is copied before the loop so that callbacks which add or remove
		// themselves during surfaceCreated cannot disturb the iteration.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
	}

	/** The app's my-courses sync (as CourseActivity runs it): the bought course 101 lands in the DB. */
	void syncMyCourses() throws Exception {
		// The pkey is the MD5 of sid, time and the server data's privateKey, joined in that order.
		// The URL is courseapi plus the COURSE_MYSUBJECT_INTERFACE path from AppConfig, and
		// parseMyCourses writes the reply into the database.
		String sid = PageExtra.getUserName();
		String time = "2026-01-01 08:00:00";
		Map<String, String> p = new HashMap<String, String>();
		p.put("sid", sid);
		p.put("time", time);
		p.put("pkey", CourseServer.md5(sid + time + server.data.getString("privateKey")));
		Properties props = AppConfig.getInstance().getProperties();
		String url = RequestHelper.buildUrl(props.getProperty("courseapi") + props.getProperty("COURSE_MYSUBJECT_INTERFACE"), p);
		java.io.InputStream in = new java.net.URL(url).openStream();
		// A Scanner with the \A delimiter returns the whole stream as a single token.
		String json = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		CourseDataParser.getInstance(RuntimeEnvironment.getApplication()).parseMyCourses(json);
	}

	/**
	 * A negative type clears the active network, which the player treats as offline, as the
	 * connect-network toast shows. Any other type becomes a connected NetworkInfo, such as
	 * TYPE_WIFI or TYPE_MOBILE.
	 */
	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Opens the player on a lesson, the surface appears, the play address comes and the video plays. */
	PlayController open(String chapter, String video) throws Exception {
		return open(intent(chapter, video));
	}

	PlayController open(Intent intent) throws Exception {
		// The surface callbacks fire only after setup, so the engine gets its surface after the
		// activity has resumed. The controller is kept so that a test can end this player later
		// through controllers.get(i).
		ActivityController<PlayController> ac = Robolectric.buildActivity(PlayController.class, intent).setup();
		surfaceCreated(ac.get());
		idle(1500);
		controllers.add(ac);
		return ac.get();
	}

	final ArrayList<ActivityController<PlayController>> controllers = new ArrayList<ActivityController<PlayController>>();

	static void clickChild(PlayController pc, int group, int child) {
		ExpandableListView list = (ExpandableListView) pc.findViewById(R.id.videoListView);
		list.expandGroup(group);
		// Turns group and child into a flat position, which counts expanded groups and children
		// above it. For example, clickChild(pc, 0, 1) expands chapter 31 and clicks flat position
		// 2: the header is at 0, v311 at 1 and v312 at 2.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, 0);
	}

	static void advance(long ms) {
		// Moves the main looper's clock forward and runs what falls due; this is how playback time
		// passes for the shadow MediaPlayer.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void playsOnlineAndResumesFromSavedPosition() throws Exception {
		loginAs("student1");
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		// Exactly one play-address request is made, keyed by the video id.
		assertEquals(1, server.callsTo("COURSE_PLAY_URL_INTERFACE").size());
		assertEquals("v311", server.callsTo("COURSE_PLAY_URL_INTERFACE").get(0).get("videoKey"));
		assertTrue(pc.player.isPlaying());
		advance(20000);
		// Destroying the first player saves its position. After 20 s of advanced time the recorder
		// holds 20 s, give or take 2.
		controllers.get(0).pause().stop().destroy();
		assertEquals(20, pc.studyRecorder.getPlayTimeMillis("v311") / 1000, 2);
		// A new player on the same lesson starts from the saved position and shows the
		// last-position toast.
		PlayController again = open("31", "v311");
		assertTrue(again.player.isPlaying());
		assertEquals(20, again.player.getCurrentPosition() / 1000, 2);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.player_tip_lastposition),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hdPlaySettingStreamsTheLessonsHdAddress() throws Exception {
		loginAs("student1");
		network(ConnectivityManager.TYPE_WIFI);
		final DataSource[] source = new DataSource[1]; // the last source the player was given
		// The provider records each source the shadow asks about and gives it a 600000 ms length.
		// Any URL therefore prepares, and source[0] names the last one the engine chose.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource s) {
				source[0] = s;
				return new ShadowMediaPlayer.MediaInfo(600000, 0);
			}
		});
		// the lessons as the course tab stores them from the stand-in: v311 has an HD stream, v312 none
		CourseActivityTest.openAndLoad(server);
		// The chapters are read back through CourseDao instead of built by chapters(), so they
		// carry the HD address stored from the course tab.
		ArrayList<LessonGroup> chapters = new ArrayList<LessonGroup>(
				new CourseDao(RuntimeEnvironment.getApplication()).getPlayableChapters("2001", "1001"));
		AppPreference.getInstance().setPlayVideoType("1"); // 高清播放 on, as the settings switch stores it
		PlayController pc = open(intent("31", "v311", chapters));
		assertEquals(DataSource.toDataSource(server.base() + "/stream/v311/hd.mp4"), source[0]);
		clickChild(pc, 1, 1); // chapters come last first: v312, then back to v311
		assertEquals(DataSource.toDataSource(server.base() + "/stream/v312/play.mp4"), source[0]);
		// Going back to v311 picks its HD stream again, so the choice is made each time a lesson
		// is picked.
		clickChild(pc, 1, 0);
		assertEquals(DataSource.toDataSource(server.base() + "/stream/v311/hd.mp4"), source[0]);
		// With the setting back at 0, a new player streams the plain play.mp4 even though an HD
		// address exists.
		AppPreference.getInstance().setPlayVideoType("0");
		open(intent("31", "v311", chapters));
		assertEquals(DataSource.toDataSource(server.base() + "/stream/v311/play.mp4"), source[0]);
	}

	@Test
	public void lockedLessonAsksToBuyOrLogin() throws Exception {
		PageExtra.setUserId(""); // signed out, as CourseActivity's logout leaves it
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		// Clicking v312 while signed out brings up the login dialog, and the current lesson stays
		// v311.
		clickChild(pc, 0, 1);
		assertEquals("请先登录", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("v311", pc.courseData.getLessonId());
		loginAs("student1");
		pc = open("31", "v311");
		// Signed in but with no sync run, chapter 32's v321 asks for purchase. The positive button
		// starts ShoppingActivity.
		clickChild(pc, 1, 0);
		assertEquals("请先购买", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent buy = Shadows.shadowOf(pc).getNextStartedActivity();
		assertEquals("com.obdera.med.mobileClass.pad.shopping.ShoppingActivity", buy.getComponent().getClassName());
		// Every play-address request was for v311, so neither refused lesson fetched an address.
		for (CourseServer.Call c : server.callsTo("COURSE_PLAY_URL_INTERFACE")) {
			assertEquals("v311", c.get("videoKey"));
		}
	}

	@Test
	public void notLocalLessonNeedsNetworkAndWifi() throws Exception {
		loginAs("student1");
		// Syncing records course 101 as bought, so only the network rules can stop v312.
		syncMyCourses();
		media("v311", 600000);
		media("v312", 600000);
		PlayController pc = open("31", "v311");
		// With no network the click is refused with a toast. On mobile data it is refused with the
		// wifi-only toast and the lesson stays v311. Only on Wi-Fi does v312 open and play.
		network(-1);
		clickChild(pc, 0, 1);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_MOBILE);
		clickChild(pc, 0, 1);
		assertEquals("请修改只在wifi下播放设置", ShadowToast.getTextOfLatestToast());
		assertEquals("v311", pc.courseData.getLessonId());
		network(ConnectivityManager.TYPE_WIFI);
		clickChild(pc, 0, 1);
		idle(1500);
		assertEquals("v312", pc.courseData.getLessonId());
		assertTrue(pc.player.isPlaying());
	}

	/** The source the engine's system MediaPlayer was given. */
	static DataSource source(PlayController pc) {
		// Reads the engine's private mediaPlayer field by reflection and returns the source its
		// shadow recorded.
		return Shadows.shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(pc.player, "mediaPlayer")).getDataSource();
	}

	@Test
	public void lessonFromTheCourseTabThenTheNextLessonPlaysItsStream() throws Exception {
		loginAs("student1");
		network(ConnectivityManager.TYPE_WIFI);
		media("v311", 600000);
		media("v312", 600000);
		android.app.Activity tab = com.obdera.med.mobileClass.pad.app.ui.CourseActivityTest.openAndLoad(server);
		ExpandableListView lessons = (ExpandableListView) CourseMainView.getInstance().getView(88);
		// Both groups are expanded first, so flat position 3 falls on a lesson row. The click
		// makes the tab start the player, and open() builds the player from that intent.
		lessons.expandGroup(0);
		lessons.expandGroup(1);
		lessons.performItemClick(null, 3, 0); // 慢性阻塞性肺疾病 (v311)
		// Built from the tab's intent, so the chapter list and ids come from the tab, not from
		// chapters().
		PlayController pc = open(Shadows.shadowOf(tab).getNextStartedActivity());
		assertEquals(DataSource.toDataSource(stream("v311")), source(pc));
		// The next lesson is the child after courseData's lesson index in its section, so the test
		// needs no fixed positions.
		clickChild(pc, pc.courseData.getSectionIndex(), pc.courseData.getLessonIndex() + 1);
		idle(1500);
		assertEquals("v312", pc.courseData.getLessonId());
		assertEquals(DataSource.toDataSource(stream("v312")), source(pc));
		assertTrue(pc.player.isPlaying());
	}

	@Test
	public void aChosenLessonWhoseStreamFailsToLoadIsRetriedItself() throws Exception {
		loginAs("student1");
		syncMyCourses();
		network(ConnectivityManager.TYPE_WIFI);
		media("v311", 600000);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream("v312")), new ShadowMediaPlayer.MediaInfo(600000, -1));
		PlayController pc = open("31", "v311");
		clickChild(pc, 0, 1);
		android.media.MediaPlayer mp = (android.media.MediaPlayer) ReflectionHelpers.getField(pc.player, "mediaPlayer");
		// After the error the player loads v312 again instead of moving elsewhere. The lesson and
		// source stay v312, and the play-address count stays at the one request made when the
		// player opened.
		Shadows.shadowOf(mp).invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0); // the stream breaks off
		idle(1500);
		assertEquals("v312", pc.courseData.getLessonId());
		assertEquals(DataSource.toDataSource(stream("v312")), source(pc));
		assertEquals(1, server.callsTo("COURSE_PLAY_URL_INTERFACE").size());
	}

	@Test
	public void handoutOnlyLessonsOpenAndSwitchWithoutAPlayer() throws Exception {
		loginAs("student1");
		syncMyCourses();
		network(ConnectivityManager.TYPE_WIFI);
		ArrayList<LessonGroup> chapters = chapters();
		// Emptying chapter 31's video URLs leaves lessons with only a handout. Switching to v312
		// still changes the lesson, while start_layout stays visible.
		for (LessonDetail l : chapters.get(0).getLessons()) {
			l.setVideoUrl("");
		}
		PlayController pc = open(intent("31", "v311", chapters));
		clickChild(pc, 0, 1);
		assertEquals("v312", pc.courseData.getLessonId());
		assertEquals(View.VISIBLE, pc.findViewById(R.id.start_layout).getVisibility());
	}

	@Test
	public void handoutFollowsPlayAndTapSeeks() throws Exception {
		loginAs("student1");
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		// The player makes one handout request when it opens, and the content is loaded into the
		// paper view.
		assertEquals(1, server.callsTo("GetKcjy.aspx").size());
		assertTrue(pc.paperUI.paperView.getContent() != null);
		// The handout is at n2 after 6 s of playback and at n3 after 12 s.
		advance(6000);
		assertEquals("n2", pc.paperUI.getDivID());
		advance(6000);
		assertEquals("n3", pc.paperUI.getDivID());
		// The handout page reaches Java through the interface registered as js. Calling
		// syncPlayer("n1") by reflection does what a tap in the page does and seeks to n1's start,
		// near 0. setAccessible is used because the interface's class need not be public.
		Object js = Shadows.shadowOf(pc.paperUI.paperView).getJavascriptInterface("js");
		java.lang.reflect.Method tap = js.getClass().getMethod("syncPlayer", String.class);
		tap.setAccessible(true);
		tap.invoke(js, "n1");
		idle(300);
		assertEquals(0, pc.player.getCurrentPosition(), 1000);
		// The handout follows the player back to n1, yet n2 stays in studyActions.
		advance(1500);
		assertEquals("n1", pc.paperUI.getDivID());
		assertTrue(pc.paperUI.studyActions.containsKey("n2"));
		// Once the player is destroyed, the study record built with 1001 names n2 as jyID and v311
		// as lastVideoID, and a SyncService start is queued.
		controllers.get(0).pause().stop().destroy();
		String record = new StudyDataUploader(pc).buildStudyRecordJson("1001");
		assertTrue(record, record.contains("\"jyID\":\"n2\"") && record.contains("\"lastVideoID\":\"v311\""));
		Intent sync = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
	}

	@Test
	public void fontButtonsStepTheHandoutTextAndSaveIt() throws Exception {
		loginAs("student1");
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		// The size runs from 0 to 3 and is saved under paper_text_size. Two steps up reach
		// LARGEST, saved as 3, so the size starts at 1.
		android.webkit.WebSettings settings = pc.paperUI.paperView.getSettings();
		android.content.SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(
				com.obdera.frame.data.BasePreference.NAME, Context.MODE_PRIVATE);
		View bigger = pc.findViewById(R.id.player_txt_biger);
		bigger.performClick();
		bigger.performClick();
		assertEquals(android.webkit.WebSettings.TextSize.LARGEST, settings.getTextSize());
		assertEquals(3, saved.getInt("paper_text_size", -1));
		pc.findViewById(R.id.player_txt_smaller).performClick();
		assertEquals(android.webkit.WebSettings.TextSize.LARGER, settings.getTextSize());
		assertEquals(2, saved.getInt("paper_text_size", -1));
		// From LARGER one click reaches LARGEST, and the second only shows the largest-size toast.
		bigger.performClick();
		bigger.performClick();
		assertEquals(android.webkit.WebSettings.TextSize.LARGEST, settings.getTextSize());
		assertEquals("已是最大字体", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fontButtonsAtTheSmallestAndLargestSizeSaveThatSize() throws Exception {
		loginAs("student1");
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		android.content.SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(
				com.obdera.frame.data.BasePreference.NAME, Context.MODE_PRIVATE);
		View smaller = pc.findViewById(R.id.player_txt_smaller);
		// Starting at 1, the first click down reaches 0 and the second only shows the
		// smallest-size toast. Four clicks up go 0 to 1 to 2 to 3, and the fourth only repeats the
		// limit toast while 3 stays saved.
		smaller.performClick();
		smaller.performClick();
		assertEquals("已是最小字体", ShadowToast.getTextOfLatestToast());
		assertEquals(0, saved.getInt("paper_text_size", -1));
		View bigger = pc.findViewById(R.id.player_txt_biger);
		for (int i = 0; i < 4; i++) {
			bigger.performClick();
		}
		assertEquals("已是最大字体", ShadowToast.getTextOfLatestToast());
		assertEquals(3, saved.getInt("paper_text_size", -1));
	}

	@Test
	public void endOfLessonMenuThenNextLessonStopsAtTheLast() throws Exception {
		loginAs("student1");
		syncMyCourses();
		network(ConnectivityManager.TYPE_WIFI);
		// Each lesson lasts 30 s. The 1.5 s open idle plus a 29 s advance makes 30.5 s, past the
		// end, so playback pauses and the choose-action dialog appears.
		media("v311", 30000);
		media("v312", 30000);
		media("v321", 30000);
		PlayController pc = open("31", "v311");
		advance(29000);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择操作", Shadows.shadowOf(menu).getTitle());
		assertFalse(pc.player.isPlaying());
		// Menu item 1 moves on to the next lesson, and after the 5 s advance and the idle v312 is
		// playing.
		Shadows.shadowOf(menu).clickOnItem(1);
		advance(5000);
		idle(1500);
		assertEquals("v312", pc.courseData.getLessonId());
		assertTrue(pc.player.isPlaying());
		// seekTo(1, 0) jumps to chapter 32's only lesson, which is the last one. moveToNext
		// therefore returns false and the lesson stays v321.
		pc.courseData.seekTo(1, 0);
		assertFalse(pc.courseData.moveToNext());
		assertEquals("v321", pc.courseData.getLessonId());
	}

	/**
	 * Reads the URL fully through an 8 KB buffer. The loop stops when a read returns 0 or -1.
	 */
	static byte[] fetch(String url) throws Exception {
		java.io.InputStream in = new java.net.URL(url).openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void playsDownloadedLessonOfflineThroughTheDecryptorOnEitherEngine() throws Exception {
		loginAs("student1");
		syncMyCourses();
		// the lesson as the downloader leaves it (type 1, a level-1 lesson, whose decrypted copy the players delete when left): the server's file in <root>/2001/v311/videofile.dat, a finished c_download row
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "2001/v311");
		dir.mkdirs();
		// The stored file is /media/v311.mp4. The decrypted copy must later equal
		// /stream/v311/play.mp4, which shows that the decryptor turned one into the other.
		java.nio.file.Files.write(new File(dir, "videofile.dat").toPath(), fetch(server.base() + "/media/v311.mp4"));
		CourseStatusChecker store = new CourseStatusChecker(RuntimeEnvironment.getApplication());
		store.insertDownload("101", "2001", "31", "v311", 1, "1001", dir.getPath());
		store.setDownloadComplete("2001", "v311");
		ArrayList<LessonGroup> chapters = chapters();
		chapters.get(0).getLessons().get(0).setDownloadPath(store.getPath("2001", "v311"));
		chapters.get(0).getLessons().get(0).setDownloadType(1); // as CourseDao reads the row back
		File decrypted = new File(dir, "videofile.mp4");
		// The decrypted copy's path is registered so the shadow can play it. network(-1) leaves
		// the server unreachable as a source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(decrypted.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
		network(-1);
		PlayController pc = open(intent("31", "v311", chapters));
		// With no add-on installed, the AvPlayUi engine plays offline.
		assertTrue(pc.player instanceof AvPlayUi);
		assertTrue(pc.player.isPlaying());
		assertFalse(pc.player.isOnline());
		assertArrayEquals(fetch(server.base() + "/stream/v311/play.mp4"), java.nio.file.Files.readAllBytes(decrypted.toPath()));
		controllers.get(0).pause().stop().destroy(); // the player is left: its decrypted copy goes
		assertFalse(decrypted.exists());
		// installSpeedAddOn switches to Wi-Fi, so network(-1) goes offline again. The
		// VitamioVideoPlayer then decrypts the file once more and deletes the copy when it is
		// destroyed.
		installSpeedAddOn();
		network(-1);
		pc = open(intent("31", "v311", chapters));
		assertTrue(pc.player instanceof VitamioVideoPlayer);
		assertTrue(pc.player.isPlaying());
		assertTrue(decrypted.exists());
		controllers.get(1).pause().stop().destroy();
		assertFalse(decrypted.exists());
		// Neither player asked the server for a play address.
		assertEquals(0, server.callsTo("COURSE_PLAY_URL_INTERFACE").size());
	}

	@Test
	public void noteExamAndFaqButtonsOpenTheirPanels() throws Exception {
		loginAs("student1");
		syncMyCourses();
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		// The exam button starts ExamActivity with cmd 2 and the lesson's point id p311, and the
		// video pauses.
		pc.findViewById(R.id.examButton).performClick();
		Intent exam = Shadows.shadowOf(pc).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
		assertEquals(2, exam.getIntExtra("cmd", 0));
		assertEquals("p311", exam.getStringExtra("pointID"));
		assertFalse(pc.player.isPlaying());
		// The note and FAQ buttons each make one request, the note one keyed to v311, and then
		// show their own layout.
		pc.findViewById(R.id.note_button).performClick();
		idle(1500);
		assertEquals(1, server.callsTo("NOTE_GET_URL").size());
		assertEquals("v311", server.callsTo("NOTE_GET_URL").get(0).get("videoID"));
		assertEquals(View.VISIBLE, pc.findViewById(R.id.notelayout).getVisibility());
		pc.findViewById(R.id.faq_button).performClick();
		idle(1500);
		assertTrue(pc.faqPanel != null);
		assertEquals(1, server.callsTo("FAQ_GET_FAQ_LIST_INTERFACE").size());
		assertEquals(View.VISIBLE, pc.findViewById(R.id.faqlayout).getVisibility());
	}

	@Test
	public void controlsActOnThePlayer() throws Exception {
		loginAs("student1");
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		// The play button toggles: the first click pauses and the second resumes.
		pc.findViewById(R.id.playButton).performClick();
		assertFalse(pc.player.isPlaying());
		pc.findViewById(R.id.playButton).performClick();
		assertTrue(pc.player.isPlaying());
		advance(1000);
		SeekBar bar = (SeekBar) pc.findViewById(R.id.trackSeekbar);
		// The seek bar's max is the 600000 ms duration. Setting 300000 and ending the touch seeks
		// to 300 s.
		assertEquals(600000, bar.getMax());
		bar.setProgress(300000);
		Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(300);
		assertEquals(300, pc.player.getCurrentPosition() / 1000, 1);
		// A headset plug broadcast with state 0 pauses playback and one with state 1 resumes it.
		// The idles let the receiver run.
		pc.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle(100);
		assertFalse(pc.player.isPlaying());
		pc.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle(100);
		assertTrue(pc.player.isPlaying());
	}

	/** Lesson list, video column (with its margin) and handout column: 1/6, 1/2 and 1/3 of the row. */
	static void assertColumns(View list, View play, View right) {
		// On the 1280 dp wide mdpi screen, 1/6 is about 213 px, 1/2 is 640 and 1/3 about 427. The
		// video column is measured as the gap between the list and the handout, so its margin
		// counts.
		assertEquals(213, list.getWidth(), 1);
		assertEquals(640, right.getLeft() - list.getRight(), 1);
		assertEquals(427, right.getWidth(), 1);
		assertEquals(View.VISIBLE, play.getVisibility());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void preparedVideoKeepsTheSideColumnsAndFullScreenGivesItTheWholeRow() throws Exception {
		loginAs("student1");
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		// The columns are checked once the video is prepared. Full screen hides both side columns
		// so the play layout takes all 1280 px, and a second press restores the split.
		assertTrue(pc.player.isPrepared());
		View list = pc.findViewById(R.id.videoListLayout);
		View play = pc.findViewById(R.id.play_layout);
		View right = pc.findViewById(R.id.rightLayout);
		assertColumns(list, play, right);
		pc.findViewById(R.id.fullButton).performClick();
		idle(100);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(1280, play.getWidth());
		pc.findViewById(R.id.fullButton).performClick();
		idle(100);
		assertColumns(list, play, right);
	}

	/** Installs the speed add-on over Wi-Fi as the settings' 播放加速插件 button does; returns the settings' intent. */
	static Intent installSpeedAddOn() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent settings = new Intent(app, SettingActivity.class).putExtra(CourseActivity.EXTRA_FLAG, CourseActivity.EXTRA_FLAG);
		Robolectric.buildActivity(SettingActivity.class, settings).setup().get().findViewById(R.id.install_speed_kit).performClick();
		// Polls at most 100 times, 50 ms apart, for up to 5 s, until Vitamio reports its player
		// library present.
		for (int i = 0; i < 100 && !io.vov.vitamio.Vitamio.hasLibPlayer(app); i++) {
			idle(50);
		}
		return settings;
	}

	/** The speed the Vitamio engine's MediaPlayer was given. */
	static float speed(PlayController pc) {
		// Reads the private speed field of the Vitamio MediaPlayer that the engine holds.
		return (Float) ReflectionHelpers.getField(ReflectionHelpers.getField(pc.player, "mediaPlayer"), "speed");
	}

	@Test
	public void speedAddOnFromTheSettingsLetsTheSpeedButtonStepTheVitamioEngine() throws Exception {
		loginAs("student1");
		network(ConnectivityManager.TYPE_WIFI);
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		assertTrue(pc.player instanceof AvPlayUi); // no add-on yet
		Intent settings = installSpeedAddOn();
		// Installing makes one request to the add-on endpoint, and a reopened settings screen
		// shows the add-on as installed.
		assertEquals(1, server.callsTo("VITAMIO_SO_API").size());
		SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		assertEquals("已安装", ((TextView) reopened.findViewById(R.id.speed_kit_install)).getText().toString());
		pc = open("31", "v311"); // the download switched the system player off
		assertTrue(pc.player instanceof VitamioVideoPlayer);
		assertTrue(pc.player.isPlaying());
		Button button = (Button) pc.findViewById(R.id.speed_btn);
		// Each press steps the speed from 1.0 to 1.2 to 1.5. The third press wraps back to 1.0,
		// and the label reads 1.0X.
		assertEquals(1.0f, speed(pc), 0);
		button.performClick();
		assertEquals(1.2f, speed(pc), 0);
		button.performClick();
		assertEquals(1.5f, speed(pc), 0);
		button.performClick(); // no 1.8 on this CPU
		assertEquals(1.0f, speed(pc), 0);
		assertEquals("1.0X", button.getText().toString());
		reopened.findViewById(R.id.sys_player_checker).performClick(); // the system player on again
		assertTrue(open("31", "v311").player instanceof AvPlayUi);
	}

	/** The row the panel's list shows first (below its pull header). */
	static View firstRow(android.app.Activity a) {
		android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.question_answer_lv);
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void faqPanelsShowTheStandInsAnswersAndAskAboutTheVideoOrTheQuestion() throws Exception {
		loginAs("student1");
		com.obdera.med.mobileClass.pad.app.ui.CourseActivityTest.openAndLoad(server); // coursewares with their boards stored
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		pc.findViewById(R.id.faq_button).performClick();
		idle(1500);
		// The panel's first row is the answered question about the lesson.
		View row = firstRow(pc);
		assertEquals("慢阻肺的诊断标准是什么？", text(row, R.id.tv_topic_content_all));
		assertEquals("已解决", text(row, R.id.tv_faq_answer_state));
		assertEquals("李老师", text(row, R.id.tv_faq_answer_teacher1_all));
		// The player starts AskQuestionActivity for a result with board 501, video v311, point
		// p311 and type 1. The extras are joined with spaces so a single assertion checks all
		// four.
		pc.findViewById(R.id.bt_goon_ask).performClick();
		Intent ask = Shadows.shadowOf(pc).getNextStartedActivityForResult().intent;
		assertEquals(com.obdera.med.mobileClass.pad.faq.ui.AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("501 v311 p311 1", ask.getStringExtra("boardID") + " " + ask.getStringExtra("videoID") + " "
				+ ask.getStringExtra("pointID") + " " + ask.getStringExtra("faqType"));
		// the exercise button's practice, asked about its first question (2001)
		server.list("faqs").put(new org.json.JSONObject().put("faqID", "9003").put("topicID", "9003").put("uid", "1001")
				.put("boardID", "501").put("courseID", "101").put("faqType", "2").put("videoID", "").put("questionID", "2001")
				.put("pointID", "").put("title", "模拟试题：题号2001").put("content", "为什么选B？")
				.put("createTime", "2026-01-12 09:00:00").put("answer", org.json.JSONObject.NULL));
		pc.findViewById(R.id.examButton).performClick();
		ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, Shadows.shadowOf(pc).getNextStartedActivity()).setup().get();
		// Waits until doneQuestionIds is filled, for at most 100 rounds of 50 ms.
		for (int i = 0; i < 100 && exam.doneQuestionIds.isEmpty(); i++) {
			idle(50);
		}
		exam.findViewById(R.id.Button_ask).performClick();
		idle(1500);
		// The exam's FAQ request, the second one overall, is keyed by questionID 2001 instead of a
		// video.
		assertEquals("2001", server.callsTo("FAQ_GET_FAQ_LIST_INTERFACE").get(1).get("questionID"));
		row = firstRow(exam);
		assertEquals("为什么选B？", text(row, R.id.tv_topic_content_all));
		assertEquals("未解决", text(row, R.id.tv_faq_answer_state));
		// The exam starts the ask screen directly, not for a result, with board 501, question 2001
		// and type 2.
		exam.findViewById(R.id.bt_goon_ask).performClick();
		ask = Shadows.shadowOf(exam).getNextStartedActivity();
		assertEquals("501 2001 2", ask.getStringExtra("boardID") + " " + ask.getStringExtra("questionID") + " "
				+ ask.getStringExtra("faqType"));
	}

	@Test
	public void noteButtonShowsTheLessonsNoteAndTheEditorSavesItBackToThePlayer() throws Exception {
		loginAs("student1");
		syncMyCourses();
		media("v311", 600000);
		PlayController pc = open("31", "v311");
		pc.findViewById(R.id.note_button).performClick();
		idle(1500);
		// The server's note shows with the edit label. The edit button starts NoteDialogActivity
		// for a result with request code 3.
		assertEquals("慢阻肺：FEV1/FVC<0.70", text(pc.getWindow().getDecorView(), R.id.noteContent));
		assertEquals("编辑", text(pc.getWindow().getDecorView(), R.id.edit_note));
		pc.findViewById(R.id.edit_note).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult edit = Shadows.shadowOf(pc).getNextStartedActivityForResult();
		assertEquals(3, edit.requestCode);
		com.obdera.med.mobileClass.pad.note.ui.NoteDialogActivity dialog = Robolectric.buildActivity(
				com.obdera.med.mobileClass.pad.note.ui.NoteDialogActivity.class, edit.intent).setup().get();
		((android.widget.EditText) dialog.findViewById(R.id.note_editer)).setText("慢阻肺：吸入支气管舒张剂后FEV1/FVC<0.70");
		// Saving writes the text to the server's first note and finishes the dialog with result
		// code 3. Passing that result to the player through receiveResult refreshes the note it
		// shows.
		dialog.findViewById(R.id.save_btn).performClick();
		idle(2000);
		assertEquals("慢阻肺：吸入支气管舒张剂后FEV1/FVC<0.70", server.list("notes").getJSONObject(0).getString("content"));
		assertTrue(dialog.isFinishing());
		assertEquals(3, Shadows.shadowOf(dialog).getResultCode());
		Shadows.shadowOf(pc).receiveResult(edit.intent, Shadows.shadowOf(dialog).getResultCode(),
				Shadows.shadowOf(dialog).getResultIntent());
		assertEquals("慢阻肺：吸入支气管舒张剂后FEV1/FVC<0.70", text(pc.getWindow().getDecorView(), R.id.noteContent));
	}
}
