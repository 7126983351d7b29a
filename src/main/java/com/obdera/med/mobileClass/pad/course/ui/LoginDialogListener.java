/*
 * Handles the login button of CourseStoreActivity's login prompt. When course info and the
 * selected item supply all three ids, it opens LoginActivity for a result with request code 0,
 * passing those ids and a fixed origin tag.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;

class LoginDialogListener implements DialogInterface.OnClickListener {
	final CourseStoreActivity activity;

	LoginDialogListener(CourseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If any of the three ids is null, the tap only closes the dialog.
		if (activity.courseInfo.getCourseId() != null
				&& activity.courseInfo.getLessonName() != null
				&& activity.selectedItem.getContent() != null) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					LoginActivity.class);
			intent.putExtra("cwareId", activity.courseInfo.getCourseId());
			intent.putExtra("cwId", activity.courseInfo.getLessonName());
			intent.putExtra("subjectId", activity.selectedItem.getContent());
			intent.putExtra("from", "PlayController");
			activity.startActivityForResult(intent, 0);
		}
	}
}
