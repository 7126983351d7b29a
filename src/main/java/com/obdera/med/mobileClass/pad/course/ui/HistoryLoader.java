/*
 * Background thread that reads the current user's listening history for one courseware id into the
 * activity's listenHistory. It then posts message 11 if records came back, or 12 if the list is
 * null or empty. The list is assigned before the message is sent, so the handler can read it.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.os.Message;

import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

class HistoryLoader extends Thread {
	final HistoryActivity activity;
	private final String cwareId;

	HistoryLoader(HistoryActivity activity, final String cwareId) {
		this.activity = activity;
		this.cwareId = cwareId;
	}
	@Override
	public void run() {
		activity.listenHistory = activity.progressStore.getHistoryVideos(cwareId,
				PageExtra.getUserId());
		Message msg = Message.obtain();
		// 11：有听课记录，12：没有听课记录
		if (activity.listenHistory != null && activity.listenHistory.size() > 0) {
			msg.what = 11;
		} else {
			msg.what = 12;
		}
		activity.handler.sendMessage(msg);
	}
}
