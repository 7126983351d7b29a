package com.obdera.med.mobileClass.pad.exam.request;

import com.obdera.med.mobileClass.pad.app.data.PaperJsonStore;

/**
 * Stores the downloaded practice questions of a knowledge point (pointTestID, questionsList with
 * their optionList) off the network thread, then sends message 8 to the request's handler.
 */
class NonEmptyCheckThread extends Thread {

	final NonEmptyCheckRequest request;
	private final String content;

	NonEmptyCheckThread(NonEmptyCheckRequest request, String content) {
		this.request = request;
		this.content = content;
	}

	@Override
	public void run() {
		PaperJsonStore.getInstance(request.context).saveQuestionList(content);
		// Sent only after saveQuestionList returns, so the receiver of message 8 finds the
		// questions already stored.
		request.handler.sendEmptyMessage(8);
	}
}
