/*
 * Switches to the exam tab: it highlights its label and greys the listening label. The exam list
 * is rebuilt only if this tab was not already active.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.graphics.Color;
import android.view.View;

class TabTwoClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	TabTwoClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listenTabText.setTextColor(Color.parseColor("#ffcccccc"));
		activity.examTabText.setTextColor(Color.parseColor("#000000"));
		if (activity.historyType != 2) {
			activity.historyType = 2;
			activity.showExamList();
		}
	}
}
