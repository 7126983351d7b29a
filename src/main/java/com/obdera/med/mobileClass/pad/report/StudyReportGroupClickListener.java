/*
 * Group-click handler for the study report's expandable list. It returns true for every click,
 * which consumes the click so that tapping a group never expands or collapses it.
 */
package com.obdera.med.mobileClass.pad.report;

import android.view.View;
import android.widget.ExpandableListView;

class StudyReportGroupClickListener implements
        ExpandableListView.OnGroupClickListener {
    final StudyReportActivity activity;

    StudyReportGroupClickListener(StudyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        return true;
    }
}
