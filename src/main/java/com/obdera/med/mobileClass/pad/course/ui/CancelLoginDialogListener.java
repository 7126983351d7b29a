/*
 * Negative-button handler for CourseStoreActivity's login prompt; it takes no action, so pressing
 * the button just closes the dialog.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.content.DialogInterface;

class CancelLoginDialogListener implements android.content.DialogInterface.OnClickListener {
	final CourseStoreActivity activity;

	CancelLoginDialogListener(CourseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
