/*
 * Opens `AskQuestionActivity` from the answer list for the current board and question, but only
 * when the network is available. Otherwise it shows a network toast. After launching, it sets the
 * owner's `pendingRefresh` flag.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * Opens the ask-question screen from the answer list
 */
class AskQuestionLauncher implements View.OnClickListener {

	final AnswerListController owner;

	AskQuestionLauncher(AnswerListController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!NetUtil.isNetworkAvailable(owner.activity)) {
			com.obdera.lib.widget.ToastUtil.showToast(owner.activity,
					R.string.please_check_network);
		} else {
			// Only board, question and `extraInfo` carry values. The video and point extras are
			// blank and `faqType` is fixed to "2".
			Intent intent = new Intent(owner.activity,
					AskQuestionActivity.class);
			intent.putExtra("boardID", owner.boardId);
			intent.putExtra("questionID", owner.questionId);
			// `extraInfo` stays null until a record response with exam info has arrived (see
			// `FaqRecordSuccessListener`).
			intent.putExtra("questionName", owner.extraInfo);
			intent.putExtra("questionBean", "");
			intent.putExtra("videoID", "");
			intent.putExtra("pointID", "");
			intent.putExtra("pointName", "");
			intent.putExtra("videoName", "");
			intent.putExtra("faqType", "2");
			owner.activity.startActivity(intent);
			// Set only on the branch that actually started the screen.
			owner.pendingRefresh = true;
		}
	}
}
