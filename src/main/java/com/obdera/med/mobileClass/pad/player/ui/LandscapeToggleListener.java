/*
 * Toggles playback on click. A playing player is paused with pendingResume set true; otherwise
 * pendingResume is cleared and playback resumes.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

class LandscapeToggleListener implements View.OnClickListener {
	final PlayController controller;

	LandscapeToggleListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.player.isPlaying()) {
			controller.pendingResume = true;
			controller.pausePlayback();
		} else {
			controller.pendingResume = false;
			controller.resumePlayback();
		}
	}
}
