/*
 * Blocks the expansion of chapter groups that have no lessons and tells the user the course is
 * still being made.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.lib.widget.ToastUtil;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DownloadUI ui;

	GroupClickListener(DownloadUI downloadui) {
		this.ui = downloadui;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview, View view,
			int groupPosition, long id) {
		// Returning true consumes the click so the empty group stays closed; returning false lets
		// the list expand or collapse it as usual.
		if (ui.adapter.getChildrenCount(groupPosition) < 1)
			ToastUtil.showMessage(ui.activity.getApplicationContext(), "课程正在制作，敬请期待");
		else
			return false;
		return true;
	}
}
