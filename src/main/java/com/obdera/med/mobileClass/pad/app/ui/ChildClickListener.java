/*
 * Forwards a second-level row tap, with its group and child positions, to the activity's
 * selectChapter, which does all the selection work. It returns false so the click is reported as
 * not consumed.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;
import android.widget.ExpandableListView;

// 响应章节列表（二级目录）的点击。
class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final CourseActivity activity;

    ChildClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View view,
                                int groupPosition,
                                int childPosition,
                                long id) {
        activity.selectChapter(groupPosition, childPosition);
        return false;
    }
}
