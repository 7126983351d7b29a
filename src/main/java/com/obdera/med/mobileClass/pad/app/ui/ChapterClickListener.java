/*
 * Handles a tap on a second-level row. It records the group and child positions on the activity,
 * takes the item from the batch list that matches the activity's mode, and highlights the row.
 * When that item is not already the selected subject, it stores the item's id and starts fetching
 * its courseware.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

// 响应章节（二级目录）的点击，选中条目并加载对应数据。
class ChapterClickListener implements ExpandableListView.OnChildClickListener {

    final CourseActivity activity;

    ChapterClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View view,
                                int groupPosition,
                                int childPosition,
                                long id) {
        StudyItem section = null;
        // Both positions are stored before the lookup, so they change even when the batch list is
        // empty and no item is found.
        activity.courseSelectedPos = groupPosition;
        activity.listenSelectedPos = childPosition;
        if (activity.mode == 1) {
            if (!activity.courseBatches.isEmpty()) {
                // The positions index straight into the group list and its items, so they must be
                // in range for the list of the current mode.
                section = activity.courseBatches.get(groupPosition).getItems().get(childPosition);
            }
            activity.courseListView.selectChild(groupPosition, childPosition, false);
        } else {
            if (!activity.listenBatches.isEmpty()) {
                section = activity.listenBatches.get(groupPosition).getItems().get(childPosition);
            }
            activity.courseListView.selectChild(groupPosition, childPosition, false);
        }
        if (section != null) {
            String itemId = section.getItemId();
            String itemName = section.getItemName();
            activity.contentManager.setSubjectName(itemName);
            // A tap on the item that is already selected only updates the shown name and starts no
            // fetch.
            if (!activity.isSubjectSelected(itemId)) {
                activity.lastCwareId = itemId;
                CourseActivity.setSubjectIdsIn(activity, itemName, itemId);
                CourseActivity.fetchCwareIn(activity, itemId);
            }
        }
        return false;
    }
}
