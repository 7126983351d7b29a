/*
 * Positive button of a dialog that opens ShoppingActivity with the courseware id, the lesson name,
 * the subject id and a fixed origin tag. It uses request code 301 so HistoryActivity can tell this
 * result apart from the login one, which uses 0.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

/**
 * 转至购物车dialog的确定按钮
 */
class ShoppingDialogClickListener implements DialogInterface.OnClickListener {
	final HistoryActivity activity;
	private final String cwareId;
	private final CourseDetail course;
	private final String subjectId;

	ShoppingDialogClickListener(HistoryActivity activity, final String cwareId,
			final CourseDetail course, final String subjectId) {
		this.activity = activity;
		this.cwareId = cwareId;
		this.course = course;
		this.subjectId = subjectId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// All three checks must pass: cwareId, the course's lesson name and subjectId non-null;
		// otherwise the click is ignored. course must not be null when cwareId is set.
		if (this.cwareId != null) {
			if (this.course.getLessonName() != null) {
				if (this.subjectId != null) {
					Intent intent = new Intent();
					intent.setClass(this.activity.getApplicationContext(),
							ShoppingActivity.class);
					intent.putExtra("cwareId", this.cwareId);
					intent.putExtra("cwId",
							this.course.getLessonName());
					intent.putExtra("subjectId", this.subjectId);
					intent.putExtra("from", "PlayController");
					this.activity.startActivityForResult(intent, 301);
				}
			}
		}
	}
}
