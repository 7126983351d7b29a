/*
 * Finishes the record screen with its result as soon as any touch reaches the view, and consumes
 * that touch.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Close activity on tap
 */
class FinishOnTouchListener implements View.OnTouchListener {

	final FaqReacordActivity activity;

	FinishOnTouchListener(final FaqReacordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		activity.finishWithResult();
		return true;
	}
}
