/*
 * Hooks the image helper's two callbacks to the question screen. Picking an image opens the
 * image-source dialog, and tapping an attached image opens the action dialog. Each first hides the
 * keyboard so the dialog is not covered.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.obdera.med.mobileClass.pad.faq.widget.AttachImageHelper;

/**
 * Image attachment callbacks
 */
class RecordCallbackAdapter implements AttachImageHelper.AskActionCallback {

	final AskQuestionActivity activity;

	RecordCallbackAdapter(final AskQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPickImage() {
		activity.hideKeyboard();
		activity.showImageSourceDialog();
	}

	@Override
	public void onImageOptions() {
		activity.hideKeyboard();
		activity.showImageActionDialog();
	}
}
