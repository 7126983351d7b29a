/*
 * On click, any existing FAQ panel's adapter is released before purchase is checked. A purchased
 * subject then shows the FAQ tab and gets a new QuestionListController. That controller is built
 * from the courseware's board id and the current lesson's point and video, with a callback that
 * pauses playback. Otherwise the purchase-or-login check runs.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.faq.ui.QuestionListController;

class FaqToggleListener implements View.OnClickListener {
	final PlayController controller;

	FaqToggleListener(PlayController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(View v) {
		// This runs whether or not the subject is purchased, so the old panel's adapter is dropped
		// either way.
		if (controller.faqPanel != null) {
			controller.faqPanel.releaseAdapter();
		}
		if (controller.subjectPurchased) {
			controller.showFaqTab();

			controller.faqPanel = new QuestionListController(
					controller.activity,
					controller.appConfig.getCwareBoardId(controller.cwareId),
					controller.courseData.getCurrentLesson().getPointId(), controller.courseData.getCurrentLesson().getPointName(), controller.courseData.getCurrentLesson().getVideoId(),
					controller.courseData.getCurrentLesson().getVideoName());
			controller.faqPanel.setCallback(new FaqDismissListener(this));
		} else {
			controller.checkPurchaseOrLogin();
		}
	}
}
