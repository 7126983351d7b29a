/*
 * Handles a tap on a subject entry in the history's expandable list: it marks the entry selected,
 * stores its id and name on the activity, and reloads the list for the active tab.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;


class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {
	final HistoryActivity activity;

	HistoryChildClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		activity.subjectList.setSelectedPosition(groupPosition, childPosition);
		String subjectId = activity.subjects.get(groupPosition).getItems()
				.get(childPosition).getItemId();
		// The list reloads only when the tapped id differs from the current one; a null id keeps
		// the previous subjectId but still updates lessonId.
		if (!TextUtils.equals(activity.subjectId, subjectId)) {
			if (subjectId != null) {
				activity.subjectId = subjectId;
			}
			activity.lessonId = activity.subjects.get(groupPosition).getItems().get(childPosition)
					.getItemName();
			if (activity.historyType == 1) {
				activity.loadListenHistory(activity.subjectId);
			} else {
				activity.showExamList();
			}
		}
		// Returning false lets the list carry on with its default child-click handling.
		return false;
	}
}
