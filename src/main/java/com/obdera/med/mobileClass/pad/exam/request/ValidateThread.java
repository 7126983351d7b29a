package com.obdera.med.mobileClass.pad.exam.request;

import com.obdera.med.mobileClass.pad.app.data.PaperJsonStore;

/**
 * Stores the paper's questions from the response body (PaperJsonStore.saveQuestions), off the network thread. It sends message 8 if that
 * succeeds and 9 if it does not.
 */
class ValidateThread extends Thread {

	final ValidateRequest request;
	private final String content;

	ValidateThread(ValidateRequest request, String xmlResult) {
		this.request = request;
		this.content = xmlResult;
	}

	@Override
	public void run() {
		if (PaperJsonStore.getInstance(request.context).saveQuestions(content)) {
			request.handler.sendEmptyMessage(8);
		} else {
			request.handler.sendEmptyMessage(9);
		}
	}
}
