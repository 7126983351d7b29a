/*
 * Tests AskQuestionActivity opened with the extras the FAQ board sends. A gallery photo is
 * uploaded with origin FAQ and embedded as an img tag. A voice recording held over two seconds is
 * uploaded with origin MEDIA, and a shorter one is dropped. An empty question is refused, while an
 * offline one is stored as a draft that FaqBoardActivity lists and reopens. Checks read the
 * server's recorded calls and its stored faqs list. setOnline keeps the active network in a static
 * field so it can be restored.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.standin.CourseServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class AskQuestionActivityTest extends AppTestBase {

	/** The extras the board's ask button sends for a question on a lesson's point. */
	static Intent fromBoard() {
		// questionID and topicID are empty, so the screen treats this as a new question on point
		// p311 of lesson v311.
		return new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class)
				.putExtra("boardID", "501").putExtra("questionID", "").putExtra("videoID", "v311")
				.putExtra("pointID", "p311").putExtra("pointName", "慢阻肺").putExtra("videoName", "慢性阻塞性肺疾病")
				.putExtra("faqType", "1").putExtra("topicID", "");
	}

	static JSONObject lastQuestion(CourseServer server) throws Exception {
		JSONArray faqs = server.list("faqs");
		// The last entry of the faqs list is the newest question saved.
		return faqs.getJSONObject(faqs.length() - 1);
	}

	@Test
	public void questionWithAPhotoFromTheGalleryIsUploadedAndSaved() throws Exception {
		loginAs("student1");
		AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, fromBoard()).setup().get();
		idle(1500);
		// On opening, the screen asks the server once whether voice is supported, and the record
		// button is then shown.
		assertEquals(1, server.callsTo("FAQ_IF_SUPPORT_VOICE_INTERFACE").size());
		assertEquals(View.VISIBLE, ask.recordButton.getVisibility());
		ask.contentEdit.setText("肺功能怎么看？");
		ask.findViewById(R.id.anq_camera).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser's positive button leads to the gallery pick, which is started for a result
		// with ACTION_GET_CONTENT.
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(ask).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picked = new File(ask.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		out.write(java.nio.file.Files.readAllBytes(new File("stubs/server/data/faq_answer.png").toPath()));
		out.close();
		// Delivers the picked file's Uri as if the gallery had returned it; the activity then
		// places the image at getImagePath.
		Shadows.shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle(100);
		assertTrue(new File(ask.getImagePath()).exists());
		ask.findViewById(R.id.anq_submit).performClick();
		idle(3000);
		assertEquals("FAQ", server.callsTo("FAQ_PICTURE_URL_INTERFACE").get(0).get("origin"));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the success note's delay
		JSONObject saved = lastQuestion(server);
		// The saved content is the typed text followed by an img tag pointing at the uploaded
		// file's URL on the server.
		assertEquals("肺功能怎么看？<img src=\"" + server.base() + "/faqfile/faq-upload-1.jpg\"/>", saved.getString("content"));
		assertEquals("慢阻肺", saved.getString("title"));
		assertEquals("v311", saved.getString("videoID"));
		assertTrue(ask.isFinishing());
		// The screen finishes and returns result code 2 to its caller.
		assertEquals(2, Shadows.shadowOf(ask).getResultCode());
	}

	static void release(AskQuestionActivity ask) {
		// The long click starts recording, and this UP event, with down and event times 0, ends
		// it.
		ask.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void voiceUnderTwoSecondsIsDiscardedALongerOneIsUploaded() throws Exception {
		loginAs("student1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, fromBoard()).setup().get();
		idle(1500);
		// A 100 ms hold is under two seconds, so the recording is dropped and the hint text
		// resets.
		ask.recordButton.performLongClick();
		idle(100);
		release(ask);
		assertFalse(ask.hasVoiceRecord);
		assertEquals("长按录音", ask.recordHintText.getText().toString());
		ask.recordButton.performLongClick();
		// A hold of 2600 ms passes the two-second limit, so the recording is kept.
		idle(2600);
		release(ask);
		assertTrue(ask.hasVoiceRecord);
		// what the microphone gave (the shadow MediaRecorder writes no file)
		FileOutputStream out = new FileOutputStream(ask.getVoicePath());
		out.write(java.nio.file.Files.readAllBytes(new File("stubs/server/data/faq_question.amr").toPath()));
		out.close();
		ask.findViewById(R.id.anq_submit).performClick();
		idle(3000);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("MEDIA", server.callsTo("FAQ_PICTURE_URL_INTERFACE").get(0).get("origin"));
		// With no typed text, the content becomes a generated line naming the point, followed by
		// the voice file's URL in cdel_voice tags.
		assertEquals("针对知识点慢阻肺的提问<cdel_voice>" + server.base() + "/faqfile/faq-upload-1.amr</cdel_voice>",
				lastQuestion(server).getString("content"));
		assertTrue(ask.isFinishing());
	}

	@Test
	public void discardedShortRecordingIsNotSentWithTheQuestion() throws Exception {
		loginAs("student1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, fromBoard()).setup().get();
		idle(1500);
		ask.recordButton.performLongClick();
		idle(100);
		release(ask);
		ask.contentEdit.setText("肺功能怎么看？");
		ask.findViewById(R.id.anq_submit).performClick();
		idle(2000);
		// The dropped recording causes no upload, and only the typed text is saved.
		assertEquals(0, server.callsTo("FAQ_PICTURE_URL_INTERFACE").size());
		assertEquals("肺功能怎么看？", lastQuestion(server).getString("content"));
	}

	/**
	 * Set only when going offline, so calling setOnline(true) before any setOnline(false) sets a
	 * null network.
	 */
	static NetworkInfo network;

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) {
			network = cm.getActiveNetworkInfo();
		}
		Shadows.shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	@Test
	public void emptyQuestionIsRefusedAnOfflineOneIsADraftTheBoardReopens() throws Exception {
		loginAs("student1");
		AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, fromBoard()).setup().get();
		idle(1500);
		ask.findViewById(R.id.anq_submit).performClick();
		// An empty question is refused with a toast before any network check.
		assertEquals("没有可以提问的内容!", ShadowToast.getTextOfLatestToast());
		ask.contentEdit.setText("离线时的提问");
		setOnline(false);
		Thread.sleep(600); // past the double-tap guard
		ask.findViewById(R.id.anq_submit).performClick();
		assertEquals("问题已保存，联网后可在答疑板中提交", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isFinishing());
		// The offline draft never reaches the save interface.
		assertEquals(0, server.callsTo("FAQ_SAVE_FAQ_INTERFACE").size());

		setOnline(true);
		FaqBoardActivity board = Robolectric.buildActivity(FaqBoardActivity.class).setup().get();
		idle(3000);
		int last = board.faqList.size() - 1;
		// The last row of the board holds the draft, and its text is returned by getUserName.
		assertEquals("离线时的提问", board.faqList.get(last).getUserName());
		// Header views come before the data rows, so their count is added to the row index.
		board.faqListView.performItemClick(null, board.faqListView.getHeaderViewsCount() + last, 0);
		Intent reopen = Shadows.shadowOf(board).getNextStartedActivity();
		AskQuestionActivity again = Robolectric.buildActivity(AskQuestionActivity.class, reopen).setup().get();
		idle(1500);
		assertEquals("离线时的提问", again.contentEdit.getText().toString());
		Thread.sleep(600);
		again.findViewById(R.id.anq_submit).performClick();
		idle(2000);
		assertEquals("离线时的提问", lastQuestion(server).getString("content"));
		assertEquals("501", lastQuestion(server).getString("boardID"));
		// After the draft is submitted, no unsubmitted question remains stored for user 1001.
		assertEquals(0, new com.obdera.med.mobileClass.pad.app.data.CourseDao(again).getUnsubmittedQuestions("1001").size());
	}
}
