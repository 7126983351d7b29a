/*
 * Applies a server page of FAQ questions to the board screen. A refresh replaces the list and
 * re-appends local drafts. A load-more appends the page and only notifies the adapter. An initial
 * load replaces the list and shows a detail-loading message when it is non-empty. A null response
 * shows a "no questions yet" toast.
 */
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
		// A response is applied only when subjects already has entries; otherwise it is dropped
		// with no message.
		if (response != null) {
			// The loading view is hidden even when the `subjects` check below drops the response.
			activity.hideLoading();
			if (activity.subjects != null && activity.subjects.size() > 0) {
				if (activity.refreshing) {
					// For example, 10 shown items and a refreshed page of 8 leave exactly 8 before
					// the drafts are added.
					activity.faqList.clear();
					activity.faqList.addAll(response);
					activity.showFaqList(
							activity, activity.faqList);
					activity.refreshing = false;
					activity.stopRefreshAndLoad();
					activity.showFirstFaq();
					// The local drafts (unsubmitted questions) are appended after the server list.
					activity.refreshOnChange();
				} else if (activity.loadingMore) {
					// 10 shown items plus a page of 10 give 20. The existing adapter is notified
					// instead of being rebuilt, which keeps the scroll position.
					activity.faqList.addAll(response);
					activity.faqAdapter.notifyDataSetChanged();
					activity.loadingMore = false;
					activity.stopRefreshAndLoad();
				} else {
					activity.faqList.clear();
					activity.faqList.addAll(response);
					activity.showFaqList(
							activity, activity.faqList);
					// The detail-loading message appears only when the first item will actually be
					// loaded by `showFirstFaq`.
					if (activity.faqList != null
							&& activity.faqList.size() > 0) {
						activity.showLoading("正在获取答疑详情，请稍候...");
					}
					activity.stopRefreshAndLoad();
					activity.showFirstFaq();
					activity.refreshOnChange();
				}
			}
		} else {
			com.obdera.lib.widget.ToastUtil.showToast(activity, "您还没有答疑");
		}
	}
}
