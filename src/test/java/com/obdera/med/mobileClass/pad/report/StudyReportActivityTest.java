/*
 * Robolectric tests of the study report screen against the test server. studied() seeds 5 minutes
 * of listening and two exam answers. open() builds the activity and polls until a report, a toast
 * or the no-purchase text appears, and drawn() lays a pager page out at 1024 by 768 and draws it.
 * The main test checks the composite score, the numbers on the listen and exam pages, the pie
 * labels and a cached second open. The other test covers a failed call and a user with no
 * purchases.
 */
package com.obdera.med.mobileClass.pad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.model.ScoredItem;
import com.obdera.med.mobileClass.pad.report.view.PieChartView;
import com.obdera.standin.CourseServer;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Native graphics, so drawing writes real pixels, which labelInsidePie reads back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyReportActivityTest extends AppTestBase {

	StudyReportActivity open() throws Exception {
		StudyReportActivity a = Robolectric.buildActivity(StudyReportActivity.class).setup().get();
		// At most 100 rounds of 50 ms, stopping at whichever of the three outcomes comes first; it
		// then idles 200 ms more so the views settle.
		for (int i = 0; i < 100 && a.reportData == null && ShadowToast.getLatestToast() == null
				&& a.noPurchaseText.getVisibility() != View.VISIBLE; i++) {
			idle(50);
		}
		idle(200);
		return a;
	}

	/** Lays a report page out at tablet size and draws it, as the screen does. */
	static View drawn(StudyReportActivity a, int page) {
		// Reads the view of that page's fragment from the adapter's array, so the fragment must
		// already have created its view.
		View v = ((StudyReportActivity.ReportPagerAdapter) a.viewPager.getAdapter()).fragments[page].getView();
		v.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(768, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1024, 768);
		v.draw(new Canvas(Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888)));
		return v;
	}

	/** Draws the page's pie unclipped with 300 px spare on its left: nothing lands there, so the label box opening left of the ring lies whole in the pie. */
	static void labelInsidePie(View page) {
		View pie = page.findViewById(R.id.pie);
		// A fresh ARGB_8888 bitmap is all zero, so any non-zero pixel in the left 300 px strip
		// means the pie drew past its own left edge.
		Bitmap b = Bitmap.createBitmap(300 + pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.translate(300, 0);
		pie.draw(c);
		int[] left = new int[300 * pie.getHeight()];
		b.getPixels(left, 0, 300, 0, 0, 300, pie.getHeight());
		for (int p : left) {
			assertEquals(0, p);
		}
	}

	/** What the course area's uploads leave on the stand-in: 5 minutes of v311; one paper answered. */
	void studied() throws Exception {
		// The 5 minutes are the 300 s of listening that the score and the listen page are computed
		// from.
		server.list("studyActions").put(new JSONObject().put("uid", "1001").put("deviceID", "d1")
				.put("cwareID", "2001").put("jyID", "31").put("videoID", "v311").put("minutes", "5"));
		server.list("examAnswers").put(new JSONObject().put("uid", "1001").put("courseID", "101")
				.put("answers", new JSONArray().put(new JSONObject().put("questionID", "1001").put("right", true))
						.put(new JSONObject().put("questionID", "1002").put("right", false))));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void subjectsByMajorAndTheComputedReport() throws Exception {
		loginAs("student1");
		studied();
		StudyReportActivity a = open();
		assertEquals(1, a.courseList.size());
		assertEquals("临床执业医师", a.courseList.get(0).getGroupName());
		assertEquals(1, server.callsTo("COMPOSITE_SCORE_INTERFACE").size());
		// listen 300 s of 2250 s, exam 1 right of 2 answered of 6 questions: 50*0.133 + 50*0.5*0.333
		assertEquals("15分", ((TextView) a.findViewById(R.id.all_report_fen)).getText().toString());
		ImageView teacher = (ImageView) drawn(a, 0).findViewById(R.id.all_report_techicon);
		// Waits up to 5 s while the image still comes from the loading resource.
		for (int i = 0; i < 100 && Shadows.shadowOf(teacher.getDrawable()).getCreatedFromResId() == R.drawable.faq_loading; i++) {
			idle(50);
		}
		// the teacher's picture the composite score names (48 px), fetched in place of the loading picture
		assertEquals(48, ((BitmapDrawable) teacher.getDrawable()).getBitmap().getWidth());
		a.viewPager.setCurrentItem(1);
		idle(200);
		// listened 13%, beaten 0%: the only listener
		View listen = drawn(a, 1);
		// 300 / 2250 = 13.3%, shown as 13%.
		assertEquals("13%", ((TextView) listen.findViewById(R.id.left)).getText().toString());
		assertTrue(((TextView) listen.findViewById(R.id.desc)).getText().toString().startsWith("你击败了0%的同学"));
		labelInsidePie(listen);
		GraphicalView chart = (GraphicalView) ((ViewGroup) a.findViewById(R.id.graphicalview)).getChildAt(0);
		// per lesson: its length, the minutes listened, the average of all listeners
		assertEquals(10.0, chart.getDataset().getSeriesAt(0).getY(0), 0.01);
		assertEquals(5.0, chart.getDataset().getSeriesAt(1).getY(0), 0.01);
		// exam page: 1 right of 2 (the only answers, so the average too), all in this course; proficiency 0.5 * 2/6
		a.viewPager.setCurrentItem(2);
		idle(200);
		View exam = drawn(a, 2);
		assertEquals("100%", ((TextView) exam.findViewById(R.id.tv_occupy_percent)).getText().toString());
		// BarChart and PieChartView keep their data in private fields, which are read here by
		// reflection.
		Field bars = BarChart.class.getDeclaredField("bars");
		bars.setAccessible(true);
		BarChart.BarItem[] accuracy = (BarChart.BarItem[]) bars.get(exam.findViewById(R.id.all_report_barchart));
		assertEquals("50%", accuracy[0].text);
		assertEquals("50%", accuracy[1].text);
		Field items = PieChartView.class.getDeclaredField("items");
		items.setAccessible(true);
		ScoredItem slice = ((List<ScoredItem>) items.get(exam.findViewById(R.id.pie))).get(0);
		assertEquals("内科学", slice.code);
		assertEquals(100f, slice.score, 0.01);
		labelInsidePie(exam);
		// 0.5 × 2/6 = 16.7% shows as 16%, so the rate is cut, not rounded.
		assertEquals("16%", ((TextView) exam.findViewById(R.id.tv_proficiency_rate_top)).getText().toString());
		ViewGroup stars = (ViewGroup) exam.findViewById(R.id.ll_star_group);
		// Ten stars: for this rate, child 1 is blue and child 2 is red.
		assertEquals(10, stars.getChildCount());
		assertEquals(R.drawable.blue_star, Shadows.shadowOf(((ImageView) stars.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.red_star, Shadows.shadowOf(((ImageView) stars.getChildAt(2)).getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.share_btn).performClick();
		// The popup is private, so it is read by reflection to check that it is showing.
		Field popup = StudyReportActivity.class.getDeclaredField("sharePopup");
		popup.setAccessible(true);
		assertTrue(((PopupWindow) popup.get(a)).isShowing());
		// a second open within the cache time reads the cached file
		StudyReportActivity again = open();
		// The call count staying at 1 shows the score was not requested again.
		assertEquals(1, server.callsTo("COMPOSITE_SCORE_INTERFACE").size());
		assertEquals("15分", ((TextView) again.findViewById(R.id.all_report_fen)).getText().toString());
	}

	@Test
	public void aFailedCallShowsTheErrorAndNothingBoughtShowsItsMessage() throws Exception {
		loginAs("student1");
		server.on("GET_HEAR_COURS_INTERFACE", new CourseServer.Handler() {
			public CourseServer.Reply handle(CourseServer.Call c) {
				// From here on, every call of this name answers HTTP 500.
				return CourseServer.Reply.status(500, "down");
			}
		});
		StudyReportActivity a = open();
		assertEquals("获取学习报告失败!", ShadowToast.getTextOfLatestToast());
		assertNull(a.reportData);
		// Removing the seeded purchase leaves student1 with none; the 500 handler above is still
		// set, yet the no-purchase text is what appears.
		server.list("purchases").remove(0);
		StudyReportActivity none = open();
		assertEquals(View.VISIBLE, none.noPurchaseText.getVisibility());
	}
}
