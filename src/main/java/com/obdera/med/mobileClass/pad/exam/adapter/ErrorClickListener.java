/*
 * Opens ExamActivity with command 3 and the tapped subject's item id when an error count in an
 * ExpandableAdapter child row is tapped.
 */
package com.obdera.med.mobileClass.pad.exam.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

/**
 * 错题点击监听事件
 */
class ErrorClickListener implements View.OnClickListener {
	final ExpandableAdapter adapter;

	ErrorClickListener(ExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		StudyItem tag = (StudyItem) v.getTag();
		// The tag is the StudyItem bound by getChildView, and its level is the error count shown.
		// A count of zero opens nothing.
		if (tag.getLevel() > 0) {
			Intent intent = new Intent(adapter.context, ExamActivity.class);
			intent.putExtra("cmd", 3);
			intent.putExtra(CourseActivity.EXTRA_SUBJECT_ID, tag.getItemId());
			adapter.context.startActivity(intent);
		}
	}

}
