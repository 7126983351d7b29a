/*
 * Volley success callback for the course-list request. It closes the progress dialog, parses the
 * response into chapter groups, stores them on StudyReportActivity and calls initCourseList. A
 * null parse result counts as a failure and only shows a toast.
 */
package com.obdera.med.mobileClass.pad.report;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;
import com.obdera.med.mobileClass.pad.shopping.ProgressDialogHelper;

import java.util.List;

class MajorListSuccessListener implements Response.Listener<String> {
	final StudyReportActivity activity;

	MajorListSuccessListener(StudyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) {
		Logger.debug("MajorList", result);
		ProgressDialogHelper.dismissProgressDialog();
		List<ChapterGroup> courseList = CourseDataParser.getInstance(
				activity.getApplicationContext()).parseMyCourses(result);
		if (courseList == null) {
			Toast.makeText(activity.getApplicationContext(),
					"获取我的课程列表失败!", Toast.LENGTH_SHORT).show();
		} else {
			// An empty list still parses successfully, so it is stored and passed on like any
			// other, with the no-purchase text made visible.
			if (courseList.isEmpty()) {
				activity.noPurchaseText.setVisibility(View.VISIBLE);
			} else {
				activity.noPurchaseText.setVisibility(View.GONE);
			}
			activity.courseList = courseList;
			activity.initCourseList();
		}
	}
}
