package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.PaperUI;

class PaperSeekListener implements PaperUI.OnPaperClickListener {
	final PlayController controller;

	PaperSeekListener(PlayController controller) {
		this.controller = controller;
	}
	@Override
	public void onPaperClick(String pNo) {
		if (controller.player != null) {
			// Paper times are in seconds and the player seeks in milliseconds, so 90 becomes
			// 90000.
			int paperTime = controller.paperManager.getPaperTime(pNo) * 1000;
			controller.player.seekTo(paperTime);
			controller.updatePaperPosition(paperTime);
		}
	}
}
