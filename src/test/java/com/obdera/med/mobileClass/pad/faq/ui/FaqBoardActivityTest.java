/*
 * Robolectric tests for the FAQ board screen. Each test signs in as student1 and builds the
 * activity through openBoard, then checks its lists, its detail panel and the requests the test
 * server recorded. The first test follows the subject filter and the load-more footer through the
 * FAQ_GET_FAQ_ALL_INTERFACE calls. The second opens an answered question, follows its picture into
 * ShowImageActivity and checks that its voice clip lands in the external-storage cache. The third
 * edits the stored answer first so its image tag carries an extra attribute. The tests read the
 * list from server.callsTo(name) in request order, so the last element is the newest call.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.standin.CourseServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class FaqBoardActivityTest extends AppTestBase {

	/**
	 * Logs in before building the activity, and setup() runs it through create, start and resume.
	 * The 3000 ms idle lets the first list and detail requests finish, so callers can assert on
	 * the loaded state right away.
	 */
	FaqBoardActivity openBoard() throws Exception {
		loginAs("student1");
		FaqBoardActivity board = Robolectric.buildActivity(FaqBoardActivity.class).setup().get();
		idle(3000);
		return board;
	}

	@Test
	public void boardListsMyQuestionsFiltersRefreshesAndLoadsMore() throws Exception {
		FaqBoardActivity board = openBoard();
		// The board holds two questions. The first, 9002, is the one whose detail was fetched, as
		// the faqID of the first FAQ_GET_FAQ_LIST_INTERFACE call shows.
		assertEquals("临床执业医师", board.subjects.get(0).getGroupName());
		assertEquals(2, board.faqList.size());
		assertEquals("9002", board.faqList.get(0).getQuestionId());
		// the first question's detail is shown
		assertEquals(View.VISIBLE, board.detailLayout.getVisibility());
		assertEquals("9002", server.callsTo("FAQ_GET_FAQ_LIST_INTERFACE").get(0).get("faqID"));

		// A child can only be clicked once its group is expanded. Flat position 1 is then the
		// first child right under group 0, which picks the subject with course id 101.
		board.subjectListView.expandGroup(0);
		board.subjectListView.performItemClick(null, 1, 0);
		idle(1500);
		List<CourseServer.Call> lists = server.callsTo("FAQ_GET_FAQ_ALL_INTERFACE");
		assertEquals("101", lists.get(lists.size() - 1).get("courseID"));
		assertEquals("内科学", board.subjectNameView.getText().toString());

		ListView list = board.faqListView;
		// The footer is the adapter's last view, so index getCount()-1 reaches it without knowing
		// how many rows are loaded.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the "load more" footer
		idle(1500);
		lists = server.callsTo("FAQ_GET_FAQ_ALL_INTERFACE");
		// There are three list calls: the first load, the subject filter and the load-more. The
		// next page of course 101 asks for rows 21 to 40, which is 20 rows after a first page of
		// 20. The list staying at 2 shows that the next page added no rows.
		assertEquals(3, lists.size());
		assertEquals("101", lists.get(2).get("courseID"));
		assertEquals("21", lists.get(2).get("startIndex"));
		assertEquals("40", lists.get(2).get("endIndex"));
		assertEquals(2, board.faqList.size());
	}

	@Test
	public void answeredQuestionShowsTheTeachersAnswerItsImageAndVoice() throws Exception {
		// Storage must report mounted, so that the voice clip can be written under the external
		// storage directory checked at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FaqBoardActivity board = openBoard();
		// Header views count toward list positions. Adding getHeaderViewsCount() and 1 therefore
		// selects the second question, 9001, which the second detail call asks for.
		board.faqListView.performItemClick(null, board.faqListView.getHeaderViewsCount() + 1, 0);
		idle(1500);
		assertEquals("9001", server.callsTo("FAQ_GET_FAQ_LIST_INTERFACE").get(1).get("faqID"));
		ListView answers = (ListView) board.findViewById(R.id.question_answer_lv_question);
		// The row is built straight from the answer adapter at position 0, so its text views can
		// be read without a layout pass.
		View row = board.topicAdapter.getView(0, null, answers);
		assertEquals("已解决", ((TextView) row.findViewById(R.id.tv_faq_answer_state)).getText().toString());
		assertEquals("李老师", ((TextView) row.findViewById(R.id.tv_faq_answer_teacher1_all)).getText().toString());
		assertEquals("以肺功能检查为准，吸入支气管舒张剂后FEV1/FVC<0.70。",
				((TextView) row.findViewById(R.id.tv_answer_content_all)).getText().toString());

		idle(3000); // the image loader fetches the answer's picture
		row.findViewById(R.id.answer_image_all).performClick();
		// The click starts ShowImageActivity with the picture's full URL in the path extra. The
		// viewer is built from that same intent and made visible so that its ImageView gets a real
		// size.
		Intent image = Shadows.shadowOf(board).getNextStartedActivity();
		assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(server.base() + "/faqfile/faq-answer-1.png", image.getStringExtra("path"));
		ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, image).setup().visible().get();
		idle(1500);
		ImageView picture = (ImageView) viewer.findViewById(R.id.image);
		RectF shown = new RectF(picture.getDrawable().getBounds());
		picture.getImageMatrix().mapRect(shown); // fitted to the laid-out view and centred
		// Fit-inside scaling makes one side fill the view, so the larger of the width and height
		// ratios must be 1 within 0.01, whatever the picture's aspect.
		assertEquals(1f, Math.max(shown.width() / picture.getWidth(), shown.height() / picture.getHeight()), 0.01f);
		assertEquals(picture.getWidth() / 2f, shown.centerX(), 1f);
		assertEquals(picture.getHeight() / 2f, shown.centerY(), 1f);

		String voice = server.base() + "/faqfile/faq-question-1.amr";
		// The clip's URL is registered with a 2000 ms length before the play area is tapped, so
		// the shadow MediaPlayer knows that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
		row.findViewById(R.id.ll_player_all).performClick();
		idle(1500);
		// After playing, the clip must sit under medclass/audio on external storage, byte for byte
		// equal to the server's stub file. This shows it was downloaded and kept, not only
		// streamed.
		File cached = new File(Environment.getExternalStorageDirectory(), "medclass/audio/faq-question-1.amr");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/faq_question.amr").toPath()),
				Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void answerImageWithFurtherAttributesOpens() throws Exception {
		// Rewrites the stored answer of question 9001 before the board loads, so the image tag
		// carries a width attribute after src. The expected path shows that {base} ends up as
		// server.base().
		server.find("faqs", "faqID", "9001").getJSONObject("answer").put("content",
				"见图<img src=\"{base}/faqfile/faq-answer-1.png\" width=\"300\"/>");
		FaqBoardActivity board = openBoard();
		board.faqListView.performItemClick(null, board.faqListView.getHeaderViewsCount() + 1, 0);
		idle(1500);
		View row = board.topicAdapter.getView(0, null, (ListView) board.findViewById(R.id.question_answer_lv_question));
		idle(3000);
		row.findViewById(R.id.answer_image_all).performClick();
		Intent image = Shadows.shadowOf(board).getNextStartedActivity();
		// The path taken from the tag must stop at the src value and carry nothing of the width
		// attribute.
		assertEquals(server.base() + "/faqfile/faq-answer-1.png", image.getStringExtra("path"));
	}
}
