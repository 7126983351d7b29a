/*
 * On a failed question request, ends the list indicators, closes the progress dialog and shows a
 * toast. It then rebuilds the adapter from the questionList left by the previous load.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

class QuestionListErrorListener implements Response.ErrorListener {
	QuestionListErrorListener(QuestionListController c) {
		this.controller = c;
	}

	final QuestionListController controller;

	@Override
	public void onErrorResponse(VolleyError arg0) {
		controller.finishRefresh();
		controller.dismissProgress();
		ToastUtil.show(controller.activity, "获取数据失败");
		controller.initAdapter();
	}
}
