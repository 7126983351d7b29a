package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.List;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

class BoardListListener implements Response.Listener<List<FaqQuestion>> {
	final FaqBoardActivity activity;

	BoardListListener(final FaqBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final List<FaqQuestion> response) {
		// A response is applied only when boardList already has entries; otherwise it is dropped
		// with no message.
		if (response != null) {
			activity.hideLoading();
			if (activity.boardList != null && activity.boardList.size() > 0) {
				// Refresh and first load replace the list; load-more appends and only notifies the
				// adapter.
				if (activity.isRefresh) {
					activity.questionList.clear();
					activity.questionList.addAll(response);
					activity.showQuestions(
							activity.context, activity.questionList);
					activity.isRefresh = false;
					activity.onLoadComplete();
				} else if (activity.isLoadingMore) {
					activity.questionList.addAll(response);
					activity.listAdapter.notifyDataSetChanged();
					activity.isLoadingMore = false;
				} else {
					activity.questionList.clear();
					activity.questionList.addAll(response);
					activity.showQuestions(
							activity.context, activity.questionList);
					if (activity.questionList != null
							&& activity.questionList.size() > 0) {
						activity.showLoading("正在获取答疑详情，请稍候...");
					}
					activity.onLoadComplete();
				}
			}
		} else {
			com.obdera.lib.widget.ToastUtil.showToast(activity.context, "您还没有答疑");
		}
	}
}
