package com.obdera.lib.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/** Progress dialogs with a message; the caller shows and dismisses them. */
public class DialogUtil {

	public static ProgressDialog createProgressDialog(Activity activity, String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		// Back presses and outside taps cannot close it, so every path that shows it must dismiss
		// it.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Gives the same dialog as createProgressDialog.
	 */
	public static ProgressDialog createLoadingDialog(Activity activity, String message) {
		return createProgressDialog(activity, message);
	}
}
