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
		// empty view over the board data; 5 shows the empty state. 2 is sent by BoardLoadThread2
		// but falls to default here.
		case 1:
			if (activity.isRefresh) {
				activity.questionList.clear();
				activity.questionList.addAll(activity.fetchedList);
				activity.showQuestions(
						activity.context, activity.questionList);
			} else {
				activity.questionList.addAll(activity.fetchedList);
				activity.showQuestions(
						activity.context, activity.questionList);
			}
			break;
		case 4:
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(View.GONE);
			activity.boardAdapter.setData(activity.boardList);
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
