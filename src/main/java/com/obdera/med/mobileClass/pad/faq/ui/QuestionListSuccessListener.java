/*
 * Applies a question-list response. The dialog and list indicators are closed and questionList is
 * replaced with the response's questions. A non-empty list gets a new adapter, while an empty or
 * null list clears the view and prompts the user to ask.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.ArrayList;

import com.android.volley.Response;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.faq.model.FaqDetail;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

class QuestionListSuccessListener implements Response.Listener<FaqDetail> {
	QuestionListSuccessListener(QuestionListController c) {
		this.controller = c;
	}

	final QuestionListController controller;

	@Override
	public void onResponse(FaqDetail detail) {
		controller.dismissProgress();
		controller.finishRefresh();
		controller.questionList = (ArrayList<FaqQuestion>) detail.getQuestions();
		if (controller.questionList != null && controller.questionList.size() > 0) {
			// Both branches rebuild the adapter; only a refresh also resets the refreshing flag.
			if (controller.refreshing) {
				controller.initAdapter();
				controller.refreshing = false;
			} else {
				controller.initAdapter();
			}
		} else {
			// Setting a null adapter empties the view, so the previous results no longer show.
			controller.listView.setAdapter(null);
			ToastUtil.show(controller.activity, "没有答疑，请提问");
		}
	}
}
