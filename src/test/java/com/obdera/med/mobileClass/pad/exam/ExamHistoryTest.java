/*
 * Saves an unfinished paper, then resumes it from history. The test answers one question of paper
 * 701's first question in ExamActivity and tears the activity down. It then opens
 * HistoryActivity's exam tab and expects exactly one row. Clicking that row must lead to a new
 * ExamActivity whose wrongIds list holds question 1001. FavoriteActivityTest.myCourses stores the
 * course list first, and the paper helpers come from ExamActivityTest.
 */
package com.obdera.med.mobileClass.pad.exam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.ui.HistoryActivity;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

public class ExamHistoryTest extends AppTestBase {

	@Test
	public void anUnfinishedPaperResumesFromHistory() throws Exception {
		loginAs("student1");
		new FavoriteActivityTest().myCourses();
		Paper paper = ExamActivityTest.paperOfCentre("701");
		ActivityController<ExamActivity> c = ExamActivityTest.openPaper(paper);
		ExamActivityTest.choose(c.get(), 0);
		c.pause().stop().destroy();                         // leaving saves the unfinished paper

		HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// The wait lets the activity finish loading before the exam tab is chosen.
		idle(1000);
		h.findViewById(R.id.tv_Do_history).performClick();
		idle(300);
		ListView list = (ListView) h.findViewById(R.id.lv_history);
		assertEquals(1, list.getAdapter().getCount());
		// A real row view from the adapter is passed as the clicked view, at position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent resume = Shadows.shadowOf(h).getNextStartedActivity();
		// The resume intent carries cmd 0, whereas the wrong-book review in FavoriteActivityTest
		// carries 3.
		assertEquals(0, resume.getIntExtra("cmd", -1));
		ExamActivity again = Robolectric.buildActivity(ExamActivity.class, resume).setup().get();
		idle(300);
		assertEquals("[1001]", again.wrongIds.toString());
	}
}
