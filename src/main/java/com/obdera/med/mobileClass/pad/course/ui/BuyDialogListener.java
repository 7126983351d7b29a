/*
 * Handles the buy button of CourseStoreActivity's purchase prompt. When the activity's course info
 * and selected item supply all three ids, it opens the shopping screen for a result with request
 * code 301, passing those ids and a fixed origin tag.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

class BuyDialogListener implements android.content.DialogInterface.OnClickListener {
	final CourseStoreActivity activity;

	BuyDialogListener(CourseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// playCourse sets courseInfo and selectedItem before this dialog can appear. If any of the
		// three ids is null, the tap only closes the dialog.
		if (activity.courseInfo.getCourseId() != null
				&& activity.courseInfo.getLessonName() != null
				&& activity.selectedItem.getContent() != null) {// 非空判断
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					ShoppingActivity.class);
			intent.putExtra("cwareId", activity.courseInfo.getCourseId());
			intent.putExtra("cwId", activity.courseInfo.getLessonName());
			intent.putExtra("subjectId", activity.selectedItem.getContent());
			intent.putExtra("from", "PlayController");
			activity.startActivityForResult(intent, 301);
		}
	}
}
