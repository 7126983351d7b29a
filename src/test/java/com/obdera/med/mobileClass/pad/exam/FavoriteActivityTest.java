/*
 * Covers favouriting, asking, and clearing the wrong-answer book. The test answers question 1002
 * wrongly, favourites it, opens the ask panel and submits. FavoriteActivity must then show 1
 * favourite and 1 error for the first subject. Tapping the error count starts an ExamActivity with
 * cmd 3 that holds only 1002. Answering A and C there and submitting empties
 * qz_member_question_error for user 1001, and a newly built FavoriteActivity shows 0. myCourses
 * and submit also serve ExamHistoryTest.
 */
package com.obdera.med.mobileClass.pad.exam;

import static com.obdera.med.mobileClass.pad.exam.ExamActivityTest.choose;
import static com.obdera.med.mobileClass.pad.exam.ExamActivityTest.count;
import static com.obdera.med.mobileClass.pad.exam.ExamActivityTest.openPaper;
import static com.obdera.med.mobileClass.pad.exam.ExamActivityTest.paperOfCentre;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.RequestApi.CourseType;
import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseTypeRequest;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;
import com.obdera.med.mobileClass.pad.exam.ui.FavoriteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteActivityTest extends AppTestBase {

	/** My courses as the course tab fetches and stores them. */
	void myCourses() throws Exception {
		// The listener does nothing, so completion is detected by polling getData. It waits up to
		// 100 × 50 ms = 5 s and returns silently if no data arrives.
		CourseTypeRequest<Object> request = new CourseTypeRequest<Object>(CourseType.Subject);
		request.addListener(new DataLoadListener() {
			public void onSuccess() {
			}

			public void onError(Throwable error) {
			}
		});
		request.execute();
		for (int i = 0; i < 100 && request.getData() == null; i++) {
			idle(50);
		}
	}

	static void submit(ExamActivity a) throws Exception {
		a.findViewById(R.id.btn_sumbit).performClick();
		// Submitting asks for confirmation, so the dialog's positive button is pressed. The loop
		// then waits up to 5 s for the result panel to become visible.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && a.findViewById(R.id.ll_exam_result).getVisibility() != View.VISIBLE; i++) {
			idle(50);
		}
	}

	TextView subjectCount(FavoriteActivity f, int id) {
		ExpandableListView list = (ExpandableListView) f.findViewById(R.id.elv_favorite);
		// Reads the first child of the first group through a fresh view from the adapter, so the
		// counts reflect the adapter's current data.
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		return (TextView) row.findViewById(id);
	}

	@Test
	public void favouriteAskAndClearTheWrongBookByReview() throws Exception {
		loginAs("student1");
		myCourses();
		ExamActivity a = openPaper(paperOfCentre("701")).get();
		a.findViewById(R.id.Button_NextQuestion).performClick();
		choose(a, 1);                                        // 1002: B, stored AC
		a.findViewById(R.id.Button_favorite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.Button_ask).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_exam_faq).getVisibility());
		submit(a);

		FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		assertEquals("1", subjectCount(f, R.id.tv_favorite_num).getText().toString());
		TextView wrong = subjectCount(f, R.id.tv_error_num);
		assertEquals("1", wrong.getText().toString());
		wrong.performClick();
		Intent review = Shadows.shadowOf(f).getNextStartedActivity();
		// Tapping the error count opens the review with cmd 3.
		assertEquals(3, review.getIntExtra("cmd", -1));
		ExamActivity r = Robolectric.buildActivity(ExamActivity.class, review).setup().get();
		idle(200);
		// The review loads only the question answered wrongly earlier.
		assertEquals("[1002]", r.doneQuestionIds.toString());
		choose(r, 0);
		choose(r, 2);                                        // A + C: right
		submit(r);
		assertEquals(0, count("select count(*) from qz_member_question_error where userid = ?", "1001"));
		// A new FavoriteActivity is built, so the count is read again from stored data rather than
		// from the old screen.
		assertEquals("0", subjectCount(Robolectric.buildActivity(FavoriteActivity.class).setup().get(), R.id.tv_error_num)
				.getText().toString());
	}
}
