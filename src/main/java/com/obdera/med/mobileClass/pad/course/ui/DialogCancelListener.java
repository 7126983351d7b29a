/*
 * Click handler for a dialog's cancel button that does nothing, so the dialog just closes with no
 * follow-up action.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.content.DialogInterface;

/**
 * dialog的取消按钮，不做任何处理
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	final HistoryActivity activity;

	DialogCancelListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
