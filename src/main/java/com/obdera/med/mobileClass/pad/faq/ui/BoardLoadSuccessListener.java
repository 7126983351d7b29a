package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.ArrayList;

import com.android.volley.Response;
import com.obdera.lib.widget.MyToast;
import com.obdera.med.mobileClass.pad.faq.model.FaqDetail;
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

	/**
	 * Fills the board fields from the first question and the exam info, and shows the list only
	 * once chapters and boards are both loaded.
	 */
	class BoardLoadSuccessListener implements Response.Listener<FaqDetail> {
		BoardLoadSuccessListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onResponse(FaqDetail detail) {
			// On a null detail the loading dialog is not dismissed here.
			if (detail != null) {
				activity.dismissLoadingDialog();
				activity.questionList = (ArrayList<FaqQuestion>) detail.getQuestions();
				// With an empty list, boardId, pointName and updateTime keep their previous
				// values.
				if (activity.questionList != null && activity.questionList.size() > 0) {
					// 其实获取的是版块ID
					activity.boardId = activity.questionList.get(0).getSubjectId();
					// pointName is taken from getAnswer() as the code stands.
					activity.pointName = activity.questionList.get(0).getAnswer();
					activity.updateTime = activity.questionList.get(0).getUpdateTime();
				}
				activity.examInfo = detail.getExamInfo();
				if (activity.examInfo != null) {
					activity.questionName = activity.examInfo.getName();
				}
				if (activity.chapterGroups != null && activity.chapterGroups.size() > 0
						&& activity.boardList != null && activity.boardList.size() > 0) {
					activity.showQuestionList(activity.context, activity.questionList);
					activity.hideMainLayout();
					activity.showCategoryLayout();
				}
			} else {// detail为null
				MyToast.show(activity.context, "您还没有答疑");
			}
		}
	}
