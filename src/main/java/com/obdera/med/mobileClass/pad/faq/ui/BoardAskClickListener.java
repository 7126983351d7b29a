/*
 * Handles the ask button on the FAQ board. When a network is available, it opens
 * AskQuestionActivity with the board, question, video and point fields currently stored on
 * FaqBoardActivity.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * 去问答疑
 */
	class BoardAskClickListener implements View.OnClickListener {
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
			// Without a network only a toast is shown and needReload stays unchanged.
			if (!NetUtil.isNetworkAvailable(activity)) {
				ToastUtil.show(activity, R.string.please_check_network);
			} else {
				// needReload is set before the launch.
				activity.needReload = true;
				Intent intent = new Intent(activity,
						AskQuestionActivity.class);
				// Extras are read from the activity at click time. They therefore reflect the last
				// entry chosen in BoardItemClickListener and the last detail loaded by
				// BoardLoadSuccessListener. Note that "questionID" comes from questionTopic and
				// "pointName" from answerTitle.
				intent.putExtra("boardID", activity.boardId);
				intent.putExtra("questionID", activity.questionTopic);
				intent.putExtra("questionName", activity.questionTitle);
				intent.putExtra("videoID", activity.courseId);
				intent.putExtra("pointID", activity.pointId);
				intent.putExtra("pointName", activity.answerTitle);
				intent.putExtra("videoName", activity.videoName);
				intent.putExtra("faqType", activity.questionType);
				// topicID is always sent empty from this screen.
				intent.putExtra("topicID", "");
				activity.startActivity(intent);
			}
		}
	}
