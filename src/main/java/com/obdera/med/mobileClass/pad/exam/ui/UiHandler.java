package com.obdera.med.mobileClass.pad.exam.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that runs the exam clock (CountdownTicker).
 */
class UiHandler extends Handler {
	final ExamQuestionController controller;

	UiHandler(ExamQuestionController controller) {
		// Main looper: clock messages run on the UI thread, whichever thread creates this.
		super(Looper.getMainLooper());
		this.controller = controller;
	}
}
