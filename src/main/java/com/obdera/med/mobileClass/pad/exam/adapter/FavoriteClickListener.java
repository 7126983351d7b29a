/*
 * Opens ExamActivity with command 4 and the tapped subject's item id when a favorite count in an
 * ExpandableAdapter child row is tapped.
 */
package com.obdera.med.mobileClass.pad.exam.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivity;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;

/**
 * 收藏点击监听事件
 */
class FavoriteClickListener implements View.OnClickListener {
	final ExpandableAdapter adapter;

	FavoriteClickListener(ExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		StudyItem tag = (StudyItem) v.getTag();
		// The tag is the StudyItem bound by getChildView, and sortIndex is the favorite count
		// shown. A count of zero opens nothing.
		if (tag.getSortIndex() > 0) {
			Intent intent = new Intent(adapter.context, ExamActivity.class);
			intent.putExtra("cmd", 4);
			intent.putExtra(CourseActivity.EXTRA_SUBJECT_ID, tag.getItemId());
			adapter.context.startActivity(intent);
		}

	}
}
