/*
 * Drives HistoryActivity under Robolectric from a logged-in state. CourseActivityTest first loads
 * the courses, and CourseDao then stores one listening record and one play position for the same
 * lesson. A connected Wi-Fi network is set before the activity is built. The listening tab's first
 * row must start PlayController with that video id. The exam tab first shows a toast because no
 * records exist; once an empty file is placed under the user's and subject's exam_temp folder and
 * the tabs are switched, its first row opens ExamActivity.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivityTest;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;

import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Tab 7: listening history by subject (a click resumes the lesson) and exam history (a click reopens the exam). */
public class HistoryActivityTest extends AppTestBase {

	@Test
	public void listeningHistoryResumesTheLessonAndExamHistoryReopensTheExam() throws Exception {
		loginAs("student1");
		CourseActivityTest.openAndLoad(server); // my courses and courseware 2001's lessons are stored
		CourseDao dao = new CourseDao(RuntimeEnvironment.getApplication());
		// Both calls carry the same ids (101, 2001, 31, v312, 1001), though in different argument
		// orders, so they describe one lesson of subject 101, and the list ends up with exactly
		// one entry.
		dao.insertHistory("101", "2001", "31", "v312", 750, "1001");
		dao.savePlayPosition("v312", "31", "2001", "101", 95, "1001");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network must be set before setup() because the activity is built, and starts
		// loading, on the next line.
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// The wait gives the activity time to read the database and settle on subject 101 before
		// the asserts.
		idle(1500);
		assertEquals("101", a.subjectId);
		assertEquals(1, a.listenHistory.size());
		ListView list = (ListView) a.findViewById(R.id.lv_history);
		list.performItemClick(null, 0, 0);
		Intent play = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		assertEquals("v312", play.getStringExtra("videoID"));
		// No file exists under exam_temp yet, so the exam tab shows its empty-history toast
		// instead of filling the list.
		a.findViewById(R.id.tv_Do_history).performClick();
		assertEquals("没有做题记录", ShadowToast.getTextOfLatestToast());
		File saved = new File(a.getFilesDir(), "exam_temp/_1001/_101/内科学章节练习一_9001_1"); // an exam left unfinished
		saved.getParentFile().mkdirs();
		saved.createNewFile();
		// Switching to the listening tab and back makes the exam tab scan again, which picks up
		// the file created after its first empty scan.
		a.findViewById(R.id.tv_Listen_history).performClick();
		idle(500);
		a.findViewById(R.id.tv_Do_history).performClick();
		list.performItemClick(null, 0, 0);
		Intent exam = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
	}
}
