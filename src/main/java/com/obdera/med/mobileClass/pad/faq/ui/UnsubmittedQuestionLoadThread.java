/*
 * Loads the current user's unsubmitted questions into the board activity's `faqItems` and posts a
 * message to its handler. Any drafts produce what 1, which merges them into the list. No drafts
 * set `pendingFlag` and post what 2.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.os.Message;

import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

/**
 * 加载答疑列表
 */
class UnsubmittedQuestionLoadThread extends Thread {
	final FaqBoardActivity activity;

	UnsubmittedQuestionLoadThread(final FaqBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// `faqItems` is assigned before the message is sent, so the handler always reads this
		// load's result.
		activity.faqItems = activity.subjectManager.getUnsubmittedQuestions(PageExtra
				.getUserId());
		final Message msg = new Message();
		if (activity.faqItems.size() > 0) {
			msg.what = 1;
		} else {
			activity.pendingFlag = true;
			msg.what = 2;
		}
		activity.handler.sendMessage(msg);
	}
}
