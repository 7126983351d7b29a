/*
 * Note-change callback that pauses the shared controller's playback, reaching it through the
 * exercise toggle listener that created it.
 */
package com.obdera.med.mobileClass.pad.player.ui;

class ExerciseDismissListener implements NoteEditor.NoteChangeListener {
	final ExerciseToggleListener parent;

	ExerciseDismissListener(ExerciseToggleListener parent) {
		this.parent = parent;
	}

	@Override
	public void onNoteChanged() {
		parent.controller.pausePlayback();
	}
}
