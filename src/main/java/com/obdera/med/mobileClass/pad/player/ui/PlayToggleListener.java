/*
 * Starts the exam when the current lesson's free flag is "1" or the subject is purchased;
 * otherwise it runs the purchase-or-login check. Comparing from the literal tolerates a null flag.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

// 切换为考试页面
class PlayToggleListener implements View.OnClickListener {
	final PlayController controller;

	PlayToggleListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if ("1".equals(controller.courseData.getCurrentLesson()
				.getFreeFlag()) || controller.subjectPurchased) {
			controller.startExam();
		} else {
			controller.checkPurchaseOrLogin();
		}

	}
}
