package com.obdera.med.mobileClass.pad.shopping;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogHelper {
	/**
	 * One dialog is shared across all callers, so a second show reuses it and one dismiss closes
	 * it for everyone.
	 */
	static ProgressDialog progressDialog;
	public ProgressDialogHelper() {
	}

	/**
	 * @param activity
	 *            显示progressDialog的activity
	 * @param title
	 *            progressDialog的title
	 * @param message
	 *            progressDialog的message
	 * @param indeterminate
	 *            this progressDialog will be a spinning wheel
	 * @param canBeCancelled
	 *            未使用,对话框始终不可取消
	 */
	public static void showProgressDialog(Activity activity,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean canBeCancelled) {
		// The dialog is created only when none exists, so it stays bound to the first activity
		// passed in until it is dismissed.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		// The canBeCancelled argument is ignored, so the dialog can only be closed through
		// dismissProgressDialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 消除progressDialog
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			// The field is cleared so the next show builds a fresh dialog for the current
			// activity.
			progressDialog = null;
		}
	}
}
