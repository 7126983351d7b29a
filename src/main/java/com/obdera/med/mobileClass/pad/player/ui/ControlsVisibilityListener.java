/*
 * Handles a click by showing the paper tab, but only while the paper layout is GONE. It then
 * releases the FAQ panel's adapter if a panel exists.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

// 试卷面板隐藏时显示试卷
class ControlsVisibilityListener implements View.OnClickListener {
	final PlayController controller;

	ControlsVisibilityListener(PlayController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(View v) {
		if (controller.paperLayout.getVisibility() == View.GONE) {
			controller.showPaperTab();
			if (controller.faqPanel != null) {
				controller.faqPanel.releaseAdapter();
			}
		}
	}
}
