/*
 * Sync callback that seeks the player to the time stored for a paper number and moves the seek bar
 * to match. It does nothing while the player is null.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnSyncPlayerListener;

class PaperSeekListener implements OnSyncPlayerListener {
	final PlayController controller;

	PaperSeekListener(PlayController controller) {
		this.controller = controller;
	}
	@Override
	public void onSyncPlayer(String pNo) {
		if (controller.player != null) {
			// Scaled by 1000, so a paper time of 90 becomes 90000, the same unit as the seek bar
			// progress passed to seekTo.
			int paperTime = controller.paperManager.getPaperTime(pNo) * 1000;
			controller.player.seekTo(paperTime);
			controller.updateSeekBar(paperTime);
		}
	}
}
