/*
 * Switches the history screen to the listening tab: it darkens this tab's label and greys the exam
 * label. Listening history reloads only when the tab actually changes and a subject is selected.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.graphics.Color;
import android.view.View;

class TabOneClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	TabOneClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listenTabText.setTextColor(Color.parseColor("#000000"));
		activity.examTabText.setTextColor(Color.parseColor("#ffcccccc"));
		if (activity.historyType != 1) {
			activity.historyType = 1;
			if (activity.subjectId != null) {
				activity.loadListenHistory(activity.subjectId);
			}
		}
	}
}
