package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 点击"本地": picks a picture from the gallery; request code 0 marks the result in
 * onActivityResult.
 */
class PickLocalImageListener implements DialogInterface.OnClickListener {
	final AskQuestionActivity activity;

	PickLocalImageListener(final AskQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		// The chooser dialog is dismissed before the picker opens.
		dialog.cancel();
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// onActivityResult recognises this result by code 0, so the two must change together.
		activity.startActivityForResult(intent, 0);
	}
}
