package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

	/**
	 * A question with a title opens AskQuestionActivity; a question without one loads its detail
	 * in place.
	 */
	class BoardItemClickListener implements AdapterView.OnItemClickListener {
		BoardItemClickListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (activity.faqAdapter != null) {
				// Stops any playing audio before moving away from the current list.
				activity.faqAdapter.stopAudio();
			}
			FaqQuestion faqQuestion = (FaqQuestion) activity.questionListView
					.getItemAtPosition(position);
			if (faqQuestion != null) {
				if (faqQuestion.getTitle() != null) {
					Intent intent = new Intent(activity.context,
							AskQuestionActivity.class);
					intent.putExtra("_id", faqQuestion.getTitle());
					// The questionID extra is filled from getSubjectName().
					intent.putExtra("questionID", faqQuestion.getSubjectName());
					activity.startActivity(intent);
				}else{
					// These fields are stored before loadQuestionDetail so later screens and the
					// ask button can read them.
					activity.selectedQuestionId = faqQuestion.getQuestionId();
					activity.nickname = faqQuestion.getNickname();
					activity.faqType = faqQuestion.getStatus();
					activity.videoId = faqQuestion.getChapterId();
					activity.questionId = faqQuestion.getSubjectName();
					activity.showLoadingDialog("正在获取答疑详情，请稍候...");
					activity.loadQuestionDetail(activity.selectedQuestionId, activity.nickname);
				}
			}
		}
	}
