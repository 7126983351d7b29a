package com.obdera.med.mobileClass.pad.faq.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 更新列表显示
 */
class BoardMessageHandler extends Handler {
	final FaqBoardActivity activity;

	BoardMessageHandler(final FaqBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		// what 1: a refresh replaces the list, otherwise the new results are appended. 4 shows the
		// empty view over the board data; 5 shows the empty state. 2 is sent by UnsubmittedQuestionLoadThread
		// but falls to default here.
		case 1:
			if (activity.refreshing) {
				activity.faqList.clear();
				activity.faqList.addAll(activity.faqItems);
				activity.showFaqList(
						activity, activity.faqList);
			} else {
				activity.faqList.addAll(activity.faqItems);
				activity.showFaqList(
						activity, activity.faqList);
			}
			break;
		case 4:
			activity.buyHintView.setVisibility(View.VISIBLE);
			activity.hideLoading();
			activity.subjectListView.setSubjects(activity.subjects);
			activity.setEmptyText("");
			break;
		case 5:
			activity.showEmptyState();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
