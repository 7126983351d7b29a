package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.MyToast;
import com.obdera.med.mobileClass.pad.R;

/**
 * 去问答疑
 */
	class BoardAskClickListener implements View.OnClickListener {
		/**
		 * Opens AskQuestionActivity with the board's current context.
		 */
		BoardAskClickListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;
		/**
		 * 提问按钮，执行操作：跳转到提问页面
		 * 
		 * @see android.view.View.OnClickListener#onClick(View)
		 */
		@Override
		public void onClick(View v) {
			// Without a network only a toast is shown and hasAsked stays unchanged.
			if (!NetUtil.isNetworkAvailable(activity.context)) {
				MyToast.show(activity.context, R.string.please_check_network);
			} else {
				// hasAsked is set before the launch.
				activity.hasAsked = true;
				Intent intent = new Intent(activity.context,
						AskQuestionActivity.class);
				intent.putExtra("boardID", activity.boardId);
				intent.putExtra("questionID", activity.questionId);
				intent.putExtra("questionName", activity.questionName);
				intent.putExtra("videoID", activity.videoId);
				intent.putExtra("pointID", activity.pointId);
				intent.putExtra("pointName", activity.pointName);
				intent.putExtra("videoName", activity.videoName);
				intent.putExtra("faqType", activity.faqType);
				// An empty topicID is always sent from here.
				intent.putExtra("topicID", "");
				activity.startActivity(intent);
			}
		}
	}
