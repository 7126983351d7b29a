/*
 * Handles a failed request for a question's answer records. It ends the refresh, hides progress,
 * shows a failure toast and rebuilds the adapter from whatever `questionList` currently holds.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for loading the FAQ records
 */
class FaqRecordErrorListener implements Response.ErrorListener {

	final AnswerListController owner;

	FaqRecordErrorListener(AnswerListController owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError p) {
		owner.finishRefresh();
		owner.dismissProgress();
		com.obdera.lib.widget.ToastUtil.showToast(owner.activity, "获取数据失败");
		owner.initAdapter();
	}
}
