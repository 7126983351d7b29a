/*
 * Handles cancelling the question screen. It hides the keyboard and any loading dialog, clears
 * `isActive`, and finishes with result code 2 and an empty intent.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.view.View;

/**
 * Cancel button click handler
 */
class CancelAskListener implements View.OnClickListener {

	final AskQuestionActivity activity;

	CancelAskListener(final AskQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.hideKeyboard();
		activity.dismissLoadingDialog();
		activity.isActive = false;
		final Intent intent = new Intent();
		activity.setResult(2, intent);
		activity.finish();
	}
}
