/*
 * Background thread that reads the current user's subject groups into HistoryActivity.subjects. It
 * then posts message 9 when any exist or 10 when none do, for HistoryHandler to act on.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.os.Message;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.ArrayList;

class HistoryLoadThread extends Thread {
	final HistoryActivity activity;

	HistoryLoadThread(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.subjects = (ArrayList<ChapterGroup>) activity.progressStore.getUserMajors(PageExtra.getUserId());
		Message msg = new Message();
		if (activity.subjects.size() > 0) {
			msg.what = 9;
		} else {
			msg.what = 10;
		}
		activity.handler.sendMessage(msg);
	}
}
