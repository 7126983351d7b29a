/*
 * Opens a tapped FAQ entry. If the entry's getTitle() is non-null, it is handed to
 * AskQuestionActivity with that title as "_id". Any other entry is loaded in place through
 * loadFaqDetail while a loading dialog shows. Audio is stopped first, and a null item leads to
 * nothing further.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

	class BoardItemClickListener implements AdapterView.OnItemClickListener {
		BoardItemClickListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (activity.topicAdapter != null) {
				activity.topicAdapter.stopAudio();
			}
			// The row's item is cast to FaqQuestion, and a null result is checked next.
			FaqQuestion faqQuestion = (FaqQuestion) activity.faqListView
					.getItemAtPosition(position);
			if (faqQuestion != null) {
				if (faqQuestion.getTitle() != null) {
					Intent intent = new Intent(activity,
							AskQuestionActivity.class);
					intent.putExtra("_id", faqQuestion.getTitle());
					intent.putExtra("questionID", faqQuestion.getSubjectName());
					activity.startActivity(intent);
				}else{
					// These fields are stored before loadFaqDetail so later screens and the
					// ask button can read them.
					activity.faqId = faqQuestion.getQuestionId();
					activity.topicId = faqQuestion.getNickname();
					activity.questionType = faqQuestion.getStatus();
					activity.courseId = faqQuestion.getChapterId();
					activity.questionTopic = faqQuestion.getSubjectName();
					activity.showLoading("正在获取答疑详情，请稍候...");
					activity.loadFaqDetail(activity.faqId, activity.topicId);
				}
			}
		}
	}
