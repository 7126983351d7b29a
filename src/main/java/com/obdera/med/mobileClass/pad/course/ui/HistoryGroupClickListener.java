/*
 * Consumes every group-header tap by returning true, so the expandable list never expands or
 * collapses a group on click.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.view.View;
import android.widget.ExpandableListView;

class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final HistoryActivity activity;

	HistoryGroupClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
