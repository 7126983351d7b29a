/*
 * Dialog button listener that finishes the GuideActivity it was given whichever button was
 * pressed, since the which argument is never read.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.DialogInterface;

class GuideDialogCloseListener implements DialogInterface.OnClickListener {
	final GuideActivity activity;

	GuideDialogCloseListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
