package com.obdera.med.mobileClass.pad.exam.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.exam.request.DurationFormatter;

/**
 * The exam clock, run every second while the exam is running: counts the time spent in total and
 * on the current question; in a paper exam (mode 0) it shows the time left and asks to hand in
 * when it runs out.
 */
class CountdownTicker implements Runnable {
	final ExamQuestionController controller;

	CountdownTicker(ExamQuestionController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Once examStarted is false, the ticker neither counts nor reposts itself, which ends the
		// loop.
		if (!controller.examStarted) {
			return;
		}
		controller.elapsedTime++;
		String questionId = controller.currentQuestionId;
		if (questionId != null && questionId.length() > 0) {
			Integer spent = controller.progressMap.get(questionId);
			// Counts seconds per question id; the first tick on a question stores 1.
			controller.progressMap.put(questionId, spent == null ? 1 : spent + 1);
		}
		if (controller.examMode == 0) {
			// remainingSeconds is the paper's time limit; elapsedTime also counts the time of a
			// restored earlier sitting.
			int left = controller.remainingSeconds - controller.elapsedTime;
			if (left < 0) {
				left = 0;
			}
			controller.useTimeText.setVisibility(View.VISIBLE);
			controller.useTimeText.setText(DurationFormatter.formatDuration(left));
			// Once time is up, every later tick calls showTimeUpDialog again until examStarted is
			// cleared. For example, a limit of 3600 with 3599 elapsed leaves 1.
			if (left == 0) {
				controller.showTimeUpDialog();
			}
		}
		controller.timerHandler.postDelayed(this, 1000);
	}
}
