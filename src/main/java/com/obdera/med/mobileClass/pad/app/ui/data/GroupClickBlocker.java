/*
 * Group click listener for the course list that reports every group click as handled, so tapping a
 * group does not expand or collapse it.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener
{

    GroupClickBlocker(final CourseListView courseListView)
    {
        this.courseListView = courseListView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id)
    {
        return true;
    }

    final CourseListView courseListView;
}
