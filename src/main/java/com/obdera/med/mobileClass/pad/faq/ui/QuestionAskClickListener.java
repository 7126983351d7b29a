/*
 * Opens AskQuestionActivity for a new question about the controller's point and video. Before that
 * it stops any audio in the list, and afterwards it notifies the controller's callback if one is
 * set.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * 继续提问按钮的点击监听
 */
class QuestionAskClickListener implements View.OnClickListener {
	QuestionAskClickListener(QuestionListController c) {
		this.controller = c;
	}

	final QuestionListController controller;

	public void onClick(View v) {
		// Audio is stopped even when the network check then fails.
		controller.releaseAdapter();
		if (!NetUtil.isNetworkAvailable(controller.activity)) {
			ToastUtil.show(controller.activity, R.string.please_check_network);
		} else {
			Intent intent = new Intent(controller.activity,
					AskQuestionActivity.class);
			intent.putExtra("boardID", controller.boardId);
			// questionID, questionName and questionBean are sent empty, and faqType is fixed at
			// "1".
			intent.putExtra("questionID", "");
			intent.putExtra("questionName", "");
			intent.putExtra("questionBean", "");
			intent.putExtra("videoID", controller.videoId);
			intent.putExtra("pointID", controller.pointId);
			intent.putExtra("pointName", controller.pointName);
			intent.putExtra("videoName", controller.videoName);
			intent.putExtra("faqType", "1");
			// Request code 2 lets the hosting activity match the result. AskQuestionHandler closes
			// the ask screen with result code 2 when the submission succeeds.
			controller.activity.startActivityForResult(intent, 2);
			// The callback runs only on the path with a network, and only after the ask screen has
			// been launched.
			if (controller.callback != null) {
				controller.callback.onViewClick(v);
			}
		}
	}
}
