package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.ArrayList;

import com.android.volley.Response;
import com.obdera.lib.widget.ToastUtil;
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
			// On a null detail the loading dialog is dismissed and a toast is shown.
			if (detail != null) {
				activity.hideLoading();
				activity.topicList = (ArrayList<FaqQuestion>) detail.getQuestions();
				// With an empty list, boardId, answerTitle and updateTime keep their previous
				// values.
				if (activity.topicList != null && activity.topicList.size() > 0) {
					// 其实获取的是版块ID
					activity.boardId = activity.topicList.get(0).getSubjectId();
					// answerTitle (the point name) is taken from getAnswer(), the item's "title".
					activity.answerTitle = activity.topicList.get(0).getAnswer();
					activity.updateTime = activity.topicList.get(0).getUpdateTime();
					activity.pointId = activity.topicList.get(0).getContent();
				}
				activity.currentSubject = detail.getExamInfo();
				if (activity.currentSubject != null) {
					activity.questionTitle = activity.currentSubject.getPaperStatus();
				}
				if (activity.subjects != null && activity.subjects.size() > 0
						&& activity.subjects != null && activity.subjects.size() > 0) {
					activity.showFaqDetail(activity, activity.topicList);
					activity.hideMainLayout();
					activity.showQuestion();
				}
			} else {// detail为null
				activity.hideLoading();
				ToastUtil.show(activity, "您还没有答疑");
			}
		}
	}
