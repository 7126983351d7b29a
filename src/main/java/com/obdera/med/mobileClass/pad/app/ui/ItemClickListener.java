/*
 * Passes the tapped position in a first-level list to selectItem on the course activity, which
 * does all the work.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;
import android.widget.AdapterView;

// 响应课程列表（一级目录）的点击。
class ItemClickListener implements AdapterView.OnItemClickListener {

    final CourseActivity activity;

    ItemClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectItem(position);
    }
}
