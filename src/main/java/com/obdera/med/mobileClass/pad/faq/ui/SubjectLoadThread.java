package com.obdera.med.mobileClass.pad.faq.ui;

import android.os.Message;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.ArrayList;

	/**
	 * Reads chapter groups off the main thread and reports the result through the activity
	 * handler.
	 */
	class SubjectLoadThread extends Thread {
		SubjectLoadThread(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void run() {
			// subjects is written from this thread, so the handler must not read it before
			// message 4 or 5 arrives.
			activity.subjects = (ArrayList<ChapterGroup>) activity.subjectManager.getUserMajors(PageExtra.getUserId());
			Message message = new Message();
			// 4 means groups were found and 5 means none; a null result throws here.
			if (activity.subjects.size() > 0) {
				message.what = 4;
			} else {
				message.what = 5;
			}
			// Delivered on the handler's looper. subjects is assigned before this send, so it is
			// visible when 4 or 5 is handled.
			activity.handler.sendMessage(message);
		}
	}
