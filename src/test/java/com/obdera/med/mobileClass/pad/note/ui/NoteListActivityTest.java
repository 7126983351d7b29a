/*
 * Exercises the notes screen against the test server. openNotes logs in, opens FaqBoardActivity so
 * the user's courses are stored, and then opens NoteListActivity. Tests check NoteDao, the
 * activity's fields, and the server's recorded calls and lists. They cover syncing and subject
 * filtering, switching to a second user, deleting in manage mode, and editing through
 * NoteDialogActivity. They also cover the load-more footer, and what tapping a note starts for
 * free, bought, unbought and signed-out lessons.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.faq.ui.FaqBoardActivity;
import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.db.NoteDao;
import com.obdera.med.mobileClass.pad.note.view.NoteListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;
import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

public class NoteListActivityTest extends AppTestBase {

	/** Signed in, with my courses synced (the Q&A tab's subject request writes them) and the note tab open. */
	ActivityController<NoteListActivity> openNotes() throws Exception {
		loginAs("student1");
		Robolectric.buildActivity(FaqBoardActivity.class).setup();
		// Each idle(2000) lets that screen's requests finish before the next step reads stored
		// data.
		idle(2000);
		ActivityController<NoteListActivity> notes = Robolectric.buildActivity(NoteListActivity.class).setup();
		idle(2000);
		return notes;
	}

	@Test
	public void notesAreSyncedListedFilteredAndRefetchedForANewUser() throws Exception {
		ActivityController<NoteListActivity> c = openNotes();
		NoteListActivity notes = c.get();
		// Both server notes of user 1001 are stored locally and listed.
		assertEquals(2, new NoteDao(notes).queryNotesByUser("1001").size());
		assertEquals(2, notes.noteItems.size());
		assertEquals("临床执业医师", notes.subjects.get(0).getGroupName());
		notes.subjectListView.expandGroup(0);
		// After group 0 is expanded, flat position 1 is its first child, which selects chapter
		// 101; both notes still match that filter.
		notes.subjectListView.performItemClick(null, 1, 0);
		assertEquals("101", notes.selectedChapterId);
		assertEquals(2, notes.noteItems.size());

		// Adds a second user, and one note for that user, to the server's data before switching
		// accounts.
		server.list("users").put(new JSONObject().put("username", "student2").put("password", "p").put("uid", "1002"));
		server.list("notes").put(new JSONObject().put("uid", "1002").put("courseID", "101").put("cwareID", "2001")
				.put("videoID", "v321").put("videoName", "心力衰竭").put("content", "心衰分级").put("updateTime", "2026-01-12 08:00:00"));
		loginAs("student2");
		// On resume, the activity sees the new user and fetches notes; the last NOTE_GET_URL call
		// must carry uid 1002, and exactly one note is stored for that user.
		c.pause().resume();
		idle(2000);
		int calls = server.callsTo("NOTE_GET_URL").size();
		assertEquals("1002", server.callsTo("NOTE_GET_URL").get(calls - 1).get("uid"));
		assertEquals(1, new NoteDao(notes).queryNotesByUser("1002").size());
	}

	@Test
	public void manageModeDeletesTheSelectedNotesOnTheServerAndHere() throws Exception {
		NoteListActivity notes = openNotes().get();
		notes.findViewById(R.id.manager_btn).performClick();
		// Deleting with nothing checked shows a toast and sends no request.
		notes.findViewById(R.id.delete_btn).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.check_you_delete), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.callsTo("NOTE_DELETE_URL").size());
		notes.findViewById(R.id.all_check_text).performClick();
		// With all notes checked, one POST removes both notes on the server, in the local table
		// and from the list.
		notes.findViewById(R.id.delete_btn).performClick();
		idle(2000);
		assertEquals("POST", server.callsTo("NOTE_DELETE_URL").get(0).method);
		assertEquals(0, server.list("notes").length());
		assertEquals(0, new NoteDao(notes).queryNotesByUser("1001").size());
		assertEquals(0, notes.noteItems.size());
	}

	@Test
	public void editedNoteIsSavedOnTheServerAndTheListRefreshes() throws Exception {
		NoteListActivity notes = openNotes().get();
		Note note = notes.noteItems.get(0);
		Intent edit = new Intent(notes, NoteDialogActivity.class).putExtra("NOTE_KEY", note).putExtra("NOTE_LIST", "1");
		NoteDialogActivity dialog = Robolectric.buildActivity(NoteDialogActivity.class, edit).setup().get();
		((EditText) dialog.findViewById(R.id.note_editer)).setText("");
		dialog.findViewById(R.id.save_btn).performClick();
		assertEquals("请输入您的笔记", ShadowToast.getTextOfLatestToast());
		String text = "复习：" + note.getContent();
		((EditText) dialog.findViewById(R.id.note_editer)).setText(text);
		dialog.findViewById(R.id.save_btn).performClick();
		idle(2000);
		// The edited note is at server index 0 when its video is v311, otherwise at index 1.
		JSONObject saved = server.list("notes").getJSONObject(note.getVideoId().equals("v311") ? 0 : 1);
		assertEquals(text, saved.getString("content"));
		assertTrue(dialog.isFinishing());
		// The dialog finishes with result code 4, and the list then holds the saved text.
		assertEquals(4, Shadows.shadowOf(dialog).getResultCode());
		boolean listed = false;
		for (Note n : notes.noteItems) {
			listed |= n.getContent().equals(saved.getString("content"));
		}
		assertTrue(listed);
	}

	@Test
	public void enabledLoadMoreShowsTheFooterAsTheLastRowAndItsTapLoadsMore() throws Exception {
		NoteListView list = openNotes().get().noteListView;
		final boolean[] loaded = { false };
		list.setRefreshListener(new NoteListView.NoteRefreshListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				loaded[0] = true;
			}
		}, 256);
		// Enabling load-more adds a footer as the adapter's last row, and a click on that row's
		// view must call onLoadMore.
		list.setPullLoadEnable(true);
		ListAdapter rows = list.getAdapter();
		rows.getView(rows.getCount() - 1, null, list).performClick();
		assertTrue(loaded[0]);
	}

	/** Taps the listed note of that lesson (the list's first row is its header). */
	static Intent open(NoteListActivity notes, String videoId) {
		// Clicks position i + 1 for each note of that video; returns the next started activity, or
		// null when the tap started none.
		for (int i = 0; i < notes.noteItems.size(); i++) {
			if (videoId.equals(notes.noteItems.get(i).getVideoId())) {
				notes.noteListView.performItemClick(null, i + 1, 0);
			}
		}
		return Shadows.shadowOf(notes).getNextStartedActivity();
	}

	@Test
	public void aNoteOpensItsLessonWhenFreeOrBoughtElseAsksToBuyOrToLogIn() throws Exception {
		loginAs("student1");
		// openAndLoad stores courseware 2001 and its lessons, which the tap needs to find the
		// lesson and its chapters.
		com.obdera.med.mobileClass.pad.app.ui.CourseActivityTest.openAndLoad(server); // courseware 2001 and its lessons stored
		ActivityController<NoteListActivity> c = Robolectric.buildActivity(NoteListActivity.class).setup();
		idle(2000);
		Intent play = open(c.get(), "v312"); // not free, course 101 bought
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		assertEquals("v312 3001 31", play.getStringExtra("videoID") + " " + play.getStringExtra("cwID") + " "
				+ play.getStringExtra("videoChapterID"));
		// Both chapters of the courseware are passed to the player.
		assertEquals(2, ((java.util.List<?>) play.getSerializableExtra("videoChapters")).size());

		server.list("users").put(new JSONObject().put("username", "student2").put("password", "p").put("uid", "1002"));
		for (String v : new String[] { "v311", "v312" }) {
			server.list("notes").put(new JSONObject().put("uid", "1002").put("courseID", "101").put("cwareID", "2001")
					.put("videoID", v).put("videoName", v).put("content", "笔记" + v).put("updateTime", "2026-01-12 08:00:00"));
		}
		loginAs("student2"); // course 101 not bought
		c.pause().resume();
		idle(2000);
		NoteListActivity notes = c.get();
		assertEquals("v311", open(notes, "v311").getStringExtra("videoID")); // a free lesson plays
		// For the unbought paid lesson, nothing starts; a buy dialog appears, and its positive
		// button starts ShoppingActivity.
		assertEquals(null, open(notes, "v312"));
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先购买", Shadows.shadowOf(buy).getTitle());
		buy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(ShoppingActivity.class.getName(), Shadows.shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
		// With sync disabled, the same tap asks for a login instead of a purchase, and the
		// positive button starts LoginActivity.
		PageExtra.setSyncEnabled(false); // signed out
		assertEquals(null, open(notes, "v312"));
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", Shadows.shadowOf(login).getTitle());
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
	}
}
