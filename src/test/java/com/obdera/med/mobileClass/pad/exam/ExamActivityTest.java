/*
 * Exercises ExamActivity against the test server inherited as server. Papers are fetched through a
 * CourseTypeRequest, opened with intent extras, and answered by clicking option rows. Results are
 * read from activity fields, from SQLite through count and row, from recorded server calls and
 * lists, and from rendered pixels. Helpers poll with up to 100 rounds of idle(50) until
 * asynchronous loads land. The tests cover part-by-part loading and resume, timed submission with
 * scoring and upload, point practice without a clock, and option images loaded off the main
 * thread.
 */
package com.obdera.med.mobileClass.pad.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.RequestApi.CourseType;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseTypeRequest;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.BitSet;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import java.util.List;

public class ExamActivityTest extends AppTestBase {

	/** The exam centre's paper list as the course tab loads it (CourseActivity.loadExamList). */
	static Paper paperOfCentre(String centerId) throws Exception {
		// The centre id goes both into the static args of the enum constant and into the request's
		// params; the static value stays set after this method returns.
		CourseType.Paper.args = new String[] { centerId };
		final CourseTypeRequest<List<Paper>> request = new CourseTypeRequest<List<Paper>>(CourseType.Paper);
		request.setParams(new String[] { centerId });
		// Both callbacks are empty because the result is picked up by polling getData below.
		request.addListener(new DataLoadListener() {
			public void onSuccess() {
			}

			public void onError(Throwable error) {
			}
		});
		request.execute();
		// If the data never arrives within the 100 rounds, getData() stays null and get(0) throws,
		// which fails the test.
		for (int i = 0; i < 100 && request.getData() == null; i++) {
			idle(50);
		}
		return request.getData().get(0);
	}

	/** Opens the paper as ExamClickListener does, and waits until its questions are shown. */
	static ActivityController<ExamActivity> openPaper(Paper paper) throws Exception {
		// This helper opens the paper with cmd 0; the point-practice test uses cmd 2 with a
		// different set of extras.
		Intent intent = new Intent().putExtra("paper", paper).putExtra(CourseActivity.EXTRA_SUBJECT_ID, "101").putExtra("cmd", 0);
		ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class, intent).setup();
		// doneQuestionIds becomes non-empty once the questions are loaded, and that is the signal
		// that the screen is ready.
		for (int i = 0; i < 100 && c.get().doneQuestionIds.isEmpty(); i++) {
			idle(50);
		}
		return c;
	}

	static void choose(ExamActivity a, int option) {
		ListView options = (ListView) a.findViewById(R.id.question_opions_list);
		// the first row of the list is the question's header
		options.performItemClick(options.getAdapter().getView(option + 1, null, options), option + 1, option + 1);
	}

	static int count(String sql, String... args) {
		// Returns the first column of the first row as an int; the query must yield at least one
		// row, which a count(*) always does.
		Cursor c = DBManager.getInstance().getDatabase().rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	static String row(String sql, String... args) {
		// Joins every column of every row with single spaces, so one row holding 2.0, 1, 1 and
		// 10.0 gives "2.0 1 1 10.0", and no rows give "".
		Cursor c = DBManager.getInstance().getDatabase().rawQuery(sql, args);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				out.append(out.length() == 0 ? "" : " ").append(c.getString(i));
			}
		}
		c.close();
		return out.toString();
	}

	@Test
	public void paperLoadsByPartCountsDownAndKeepsProgress() throws Exception {
		loginAs("student1");
		Paper paper = paperOfCentre("701");
		assertEquals("内科学模拟试卷一", paper.getPaperViewName());
		ActivityController<ExamActivity> c = openPaper(paper);
		ExamActivity a = c.get();
		// All four question groups arrive from a single call to the paper-question endpoint.
		assertEquals(1, server.callsTo("EXAM_QZ_PAPERQUESTION").size());
		assertEquals(4, a.questionGroups.size());
		assertEquals("[1001, 1002, 1003, 1004]", a.doneQuestionIds.toString());
		// The options of question 1001 are written to the local table as three rows.
		assertEquals(3, count("select count(*) from qz_question_option where questionid = ?", "1001"));
		assertEquals("单项选择题", ((TextView) a.findViewById(R.id.paperPartNameTextView)).getText().toString());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// After 2 seconds, the displayed time is the 10-minute limit counted down by 2 seconds.
		assertEquals("0小时09分58秒", ((TextView) a.findViewById(R.id.useTimeTextView)).getText().toString());
		choose(a, 0);
		a.findViewById(R.id.Button_NextQuestion).performClick();
		// Answering and then pressing Next moves into the second part, whose name replaces the
		// first.
		assertEquals("多项选择题", ((TextView) a.findViewById(R.id.paperPartNameTextView)).getText().toString());
		choose(a, 1);
		// Destroying and reopening the activity shows that both answered ids and the current part
		// are restored from storage.
		c.pause().stop().destroy();
		// reopened: the two answers and the place are back
		ExamActivity b = openPaper(paper).get();
		assertEquals("[1001, 1002]", b.wrongIds.toString());
		assertEquals("多项选择题", ((TextView) b.findViewById(R.id.paperPartNameTextView)).getText().toString());
	}

	/** WCAG contrast of two colours, 1 (alike) to 21 (black on white). */
	static double contrast(int a, int b) {
		// Each channel is taken by shifting 16, 8 and 0 bits (red, green, blue), linearised, and
		// weighted 0.2126/0.7152/0.0722; alpha is ignored. White gives 1.0 and black gives 0, so
		// (1.0 + 0.05) / (0 + 0.05) = 21.
		double[] l = new double[2];
		for (int k = 0; k < 2; k++) {
			int c = k == 0 ? a : b;
			for (int i = 0; i < 3; i++) {
				double v = (c >> (16 - 8 * i) & 0xff) / 255.0;
				l[k] += new double[] { 0.2126, 0.7152, 0.0722 }[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
			}
		}
		return (Math.max(l[0], l[1]) + 0.05) / (Math.min(l[0], l[1]) + 0.05);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void submitScoresAgainstStoredAnswersAndUploads() throws Exception {
		loginAs("student1");
		ExamActivity a = openPaper(paperOfCentre("701")).get();
		a.findViewById(R.id.btn_sumbit).performClick();
		// Submitting with nothing answered only shows a warning toast and opens no dialog.
		assertEquals(a.getString(R.string.exam_warn_do_and_submit), ShadowToast.getTextOfLatestToast());
		choose(a, 0);                       // 1001 right (A)
		a.findViewById(R.id.Button_NextQuestion).performClick();
		choose(a, 1);                       // 1002 wrong (B, stored AC)
		a.findViewById(R.id.btn_sumbit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.exam_submit_paper), shadowOf(confirm).getMessage().toString());
		// The negative button declines handing in, so the paper stays open until the clock runs
		// out.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// no hand-in yet: when the 10 minutes are up the paper goes in
		ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
		AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("考试时间到，请交卷", shadowOf(timeUp).getMessage().toString());
		// The positive button of the time-up dialog hands the paper in and starts the upload
		// polled for below.
		timeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && server.callsTo("EXAM_SAVEANSWERS_INTERFACE").isEmpty(); i++) {
			idle(50);
		}
		idle(300);
		// One right answer (1001) and one wrong one (1002) give rightnum 1 and errnum 1.
		assertEquals("2.0 1 1 10.0", row("select totalscore, rightnum, errnum, paperscore from qz_member_paper_score where userid = ?", "1001"));
		// The wrongly answered question 1002 is recorded once in the error table for user 1001.
		assertEquals(1, count("select count(*) from qz_member_question_error where userid = ? and questionid = 1002", "1001"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_exam_result).getVisibility());
		assertEquals("1", ((TextView) a.findViewById(R.id.right_answer)).getText().toString());
		// the accuracy ring (160 px) draws its value in ResultPanel's green: it reads on the ring's background
		View ring = a.findViewById(R.id.cv_rightrate);
		// Measuring and laying out exactly 160 x 160 fixes the centre at (80, 80), so the sample
		// at (80, 130) lies 50 px below it.
		ring.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
		ring.layout(0, 0, 160, 160);
		Bitmap drawn = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(drawn));
		// 4.5 is the WCAG AA minimum contrast for normal-size text.
		assertTrue(contrast(0xff5fb074, drawn.getPixel(80, 130)) >= 4.5);   // inside the ring, below its texts
		// the score ring's caption lies clear inside the ring (inner edge 58 px from the centre), under its larger value
		View score = a.findViewById(R.id.cv_totalScore);
		score.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
		score.layout(0, 0, 160, 160);
		// Clearing to transparent first keeps pixels of the first ring from mixing into the second
		// drawing.
		drawn.eraseColor(0);
		score.draw(new Canvas(drawn));
		// ink: what differs from the ring's inside, sampled at (80, 30); the value above the dashed centre line, the caption below
		int inside = drawn.getPixel(80, 30);
		BitSet valueRows = new BitSet(), captionRows = new BitSet();
		for (int y = 0; y < 160; y++) {
			for (int x = 0; x < 160; x++) {
				// d is the squared distance from the centre (80, 80); d < 56*56 keeps only pixels
				// inside the 58 px inner edge, and rows 78 to 82 are skipped as the band of the
				// dashed line.
				int d = (x - 80) * (x - 80) + (y - 80) * (y - 80);
				if (drawn.getPixel(x, y) != inside && d < 56 * 56 && (y < 78 || y > 82)) {
					// Ink below the line must lie within 50 px of the centre, which keeps the
					// caption clear of the inner edge; ink above the line has no such limit.
					assertTrue(y < 78 || d < 50 * 50);
					(y < 78 ? valueRows : captionRows).set(y);
				}
			}
		}
		// More rows of ink above the line than below shows the value is drawn taller than the
		// caption.
		assertTrue(valueRows.cardinality() > captionRows.cardinality());
		JSONArray kept = server.list("examAnswers").getJSONObject(0).getJSONArray("answers");
		assertEquals(2, kept.length());
		// The XOR holds only when exactly one of the two uploaded answers is marked right.
		assertTrue(kept.getJSONObject(0).getBoolean("right") ^ kept.getJSONObject(1).getBoolean("right"));
		// After submission, the controller no longer reports a running exam.
		assertFalse(a.questionController.examStarted);
	}

	@Test
	public void pointPracticeFromThePlayerHasNoClockAndUploads() throws Exception {
		loginAs("student1");
		LessonDetail video = new LessonDetail();
		video.setDescription("p311");
		video.setKeyword("慢阻肺");
		// cmd 2 with a pointID and a video is the point-practice entry; no paper extra is passed.
		Intent intent = new Intent().putExtra("pointID", "p311").putExtra("subjectId", "101").putExtra("cmd", 2)
				.putExtra("video", video).putExtra("from", 1);
		ExamActivity a = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
		for (int i = 0; i < 100 && a.doneQuestionIds.isEmpty(); i++) {
			idle(50);
		}
		assertEquals("[2001, 2002]", a.doneQuestionIds.toString());
		// Point practice shows no clock.
		assertEquals(View.GONE, a.findViewById(R.id.useTimeTextView).getVisibility());
		choose(a, 1);                       // 2001: B, right
		FavoriteActivityTest.submit(a);
		for (int i = 0; i < 100 && server.callsTo("EXAM_SAVEPOINTTESTANSWERS_INTERFACE").isEmpty(); i++) {
			idle(50);
		}
		idle(300);
		// The score row has flag 2, a paper name built around the video's keyword, and one right
		// and no wrong answers.
		assertEquals("2 (课后练习)慢阻肺 1 0", row("select flag, papername, rightnum, errnum from qz_member_paper_score where userid = ?", "1001"));
		assertEquals("p311", server.list("examAnswers").getJSONObject(0).getString("pointTestID"));
		assertTrue(server.list("examAnswers").getJSONObject(0).getJSONArray("answers").getJSONObject(0).getBoolean("right"));
	}

	@Test
	public void optionImageFromTheServerIsShown() throws Exception {
		// The option text of question 1001 now holds an img tag pointing at the test server, so
		// showing it needs a network load.
		server.find("questionOptions", "questionID", "1001").put("quesOption", "吸烟<img src=\"" + server.base() + "/img/teacher1.png\"/>");
		// as on a device, the main thread may not use the network (Robolectric's StrictMode does not see java.net)
		ProxySelector plain = ProxySelector.getDefault();
		// java.net asks the default selector before connecting; throwing on the main looper's
		// thread makes any image load there fail, while loads from other threads connect directly.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread()) {
					throw new NetworkOnMainThreadException();
				}
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			loginAs("student1");
			ListView options = (ListView) openPaper(paperOfCentre("701")).get().findViewById(R.id.question_opions_list);
			Rect shown = null;
			// Each round reads the bounds of the first option's ImageSpan drawable (row 0 is the
			// header) and stops once the width is 72.
			for (int i = 0; i < 100 && (shown == null || shown.width() != 72); i++) {
				idle(50);
				TextView text = (TextView) options.getChildAt(1).findViewById(R.id.valueTextView);
				shown = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getBounds();
			}
			// the 48 px picture drawn at 1.5 times, not the platform's mark for a missing image
			assertEquals(72, shown.width());
		} finally {
			// The original selector is restored even on failure, so later tests connect normally.
			ProxySelector.setDefault(plain);
		}
	}
}
