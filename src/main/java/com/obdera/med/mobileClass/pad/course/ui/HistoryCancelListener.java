/*
 * Negative-button handler for HistoryActivity's login prompt; it does nothing, so pressing it only
 * closes the dialog.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.content.DialogInterface;

class HistoryCancelListener implements DialogInterface.OnClickListener {
	final HistoryActivity activity;

	HistoryCancelListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
