/*
 * Handles taps on the favorites list. In edit mode a tap toggles that row's selection and
 * refreshes the all-select and delete labels; otherwise it records the tapped favorite and asks
 * the activity to play it.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
	final CourseStoreActivity activity;

	StoreItemClickListener(CourseStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.editMode) {// 添加选择的课程
			if (activity.selectedPositions == null) {
				activity.selectedPositions = new ArrayList<Integer>();
			}
			if (activity.selectedPositions.contains(position)) {
				// Integer.valueOf makes remove drop the matching value rather than the element at
				// that index.
				activity.selectedPositions.remove(Integer.valueOf(position));
			} else {
				activity.selectedPositions.add(position);
			}
			// When every row is selected, the all-select state flips. For example, 3 items with
			// {0, 2} selected plus a tap on row 1 give size 3, so the button reads 取消.
			if (activity.selectedPositions.size() == activity.items.size()) {// 全选
				activity.allSelected = true;
				activity.allSelectButton.setText("取消");
			} else {
				activity.allSelected = false;
				activity.allSelectButton.setText("全选");
			}
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			// The delete label shows the count only when something is selected, for example 删除(2).
			if (activity.selectedPositions.size() > 0) {
				activity.deleteButton.setText("删除("
						+ activity.selectedPositions.size() + ")");
			} else {
				activity.deleteButton.setText("删除");
			}
		} else {// 播放视频
			activity.selectedItem = activity.items.get(position);
			activity.playCourse();
		}
	}
}
