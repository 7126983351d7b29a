/*
 * Consumes every group click on a SubjectListView by returning true, so tapping a group header
 * never triggers the list's default expand or collapse.
 */
package com.obdera.med.mobileClass.pad.note.view;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SubjectListView listView;

	GroupClickListener(SubjectListView listView) {
		this.listView = listView;
	}

	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
