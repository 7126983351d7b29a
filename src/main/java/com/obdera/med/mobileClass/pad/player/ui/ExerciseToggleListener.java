/*
 * For purchased subjects, a click switches to the note tab and releases any FAQ adapter. It then
 * builds a fresh NoteEditor from the controller's subject, courseware, chapter, lesson and video
 * name, wired to pause playback when a note changes. Unpurchased subjects go to the
 * purchase-or-login check instead.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

// 习题
class ExerciseToggleListener implements View.OnClickListener {
	final PlayController controller;

	ExerciseToggleListener(PlayController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(View v) {
		if (controller.subjectPurchased) {
			controller.showNoteTab();
			if (controller.faqPanel != null) {
				controller.faqPanel.releaseAdapter();
			}
			// Each click builds a new editor and replaces the one the controller held before.
			controller.noteEditor = new NoteEditor(controller.activity,
					controller.subjectId, controller.cwareId, controller.courseData
							.getCurrentSection().getChapterId(), controller.courseData
							.getLessonId(), controller.courseData.getCurrentLesson().getVideoName());
			controller.noteEditor.setNoteListener(new ExerciseDismissListener(this));
		} else {
			controller.checkPurchaseOrLogin();
		}
	}
}
