/*
 * Stores the loaded note in the editor and updates the text view and button label. A null response
 * becomes a blank note tagged with the editor's courseware, video, lesson and course ids, so that
 * a later edit has a note to fill.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.note.bean.Note;

class NoteResponseListener implements Response.Listener<Note> {
	final NoteEditor noteWidget;

	NoteResponseListener(NoteEditor widget) {
		noteWidget = widget;
	}
	@Override
	public void onResponse(Note requestNote) {
		noteWidget.note = requestNote;
		if (noteWidget.note != null) {
			noteWidget.noteView.setText(noteWidget.note.getContent());
			noteWidget.editButton.setText("编辑");
		} else {
			noteWidget.noteView.setText("");
			noteWidget.editButton.setText("写笔记");
			noteWidget.note = new Note();
			noteWidget.note.setCwareId(noteWidget.cwareId);
			noteWidget.note.setVideoId(noteWidget.videoId);
			// The lesson id goes into the video name field.
			noteWidget.note.setVideoName(noteWidget.lessonId);
			noteWidget.note.setSubjectId(noteWidget.courseId);
			noteWidget.note.setContent("");
		}
		noteWidget.dismissProgress();
	}
}
