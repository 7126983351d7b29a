package com.obdera.med.mobileClass.pad.faq.ui;

import java.util.List;

import android.view.View;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;

	/**
	 * Appends the received groups and starts the first question load; a null or empty result shows
	 * the empty view.
	 */
	class BoardListResponseListener implements Response.Listener<List<ChapterGroup>> {
		BoardListResponseListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onResponse(List<ChapterGroup> studyItems) {
			if (studyItems != null && studyItems.size() > 0) {
				// The server's groups replace those read locally (the parser has just rewritten
				// the local tables with them), so the list is cleared before addAll.
				activity.subjects.clear();
				activity.subjects.addAll(studyItems);
				activity.subjectLayout.setVisibility(View.VISIBLE);
				activity.buyHintView.setVisibility(View.GONE);
				activity.subjectListView.setSubjects(activity.subjects);
				activity.loadFaqList("");
			} else {
				// INVISIBLE rather than GONE keeps the hidden panels' space in the layout.
				activity.buyHintView.setVisibility(View.VISIBLE);
				activity.subjectLayout.setVisibility(View.INVISIBLE);
				activity.faqListLayout.setVisibility(View.INVISIBLE);
				activity.detailLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
