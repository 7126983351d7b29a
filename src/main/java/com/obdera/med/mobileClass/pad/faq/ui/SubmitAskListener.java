/*
 * Decides what a submit tap sends. It does nothing while `FaqSubmitGuard` reports blocked, and
 * otherwise takes the first available item in the order image, voice, text. When none is present
 * it shows a "nothing to ask" message.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.faq.util.FaqSubmitGuard;

/**
 * Submit button click handler
 */
class SubmitAskListener implements View.OnClickListener {

	final AskQuestionActivity activity;

	SubmitAskListener(final AskQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (!FaqSubmitGuard.isBlocked()) {
			activity.hideKeyboard();
			final String content = activity.contentEdit.getText().toString()
					.trim();
			// For example, with both an image and text present, only `uploadImage` is started
			// here. An empty path string means there is no attachment.
			if (!activity.getImagePath().equals("")) {
				activity.uploadImage();
			} else if (!activity.getVoicePath().equals("")) {
				activity.uploadMedia();
			} else if (!"".equals(content)) {
				activity.submitQuestion();
			} else {
				com.obdera.lib.widget.ToastUtil.showMessage(activity.activity,
						"没有可以提问的内容!");
			}
		}
	}
}
