/*
 * Filters CourseStoreActivity's favorites by the tapped subject child. It marks the child
 * selected, stores the child's item id as chapterId, clears any selection made against the old
 * list and reloads.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.view.View;
import android.widget.ExpandableListView;


class SubjectChildClickListener implements ExpandableListView.OnChildClickListener {
	final CourseStoreActivity activity;

	SubjectChildClickListener(CourseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		activity.subjectList.setSelectedPosition(groupPosition, childPosition);
		activity.chapterId = activity.subjects.get(groupPosition)
				.getItems().get(childPosition).getItemId();
		activity.selectedPositions.clear();
		activity.allSelected = false;
		activity.allSelectButton.setText("全选");
		activity.deleteButton.setText("删除");
		activity.loadCourses();
		// Returning false reports the click as not consumed.
		return false;
	}
}
