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
				// addAll appends, so calling this twice duplicates groups unless the list is
				// cleared first.
				activity.chapterGroups.addAll(studyItems);
				activity.contentLayout.setVisibility(View.VISIBLE);
				activity.emptyView.setVisibility(View.GONE);
				activity.chapterAdapter.setGroups(activity.chapterGroups);
				activity.loadQuestions("");
			} else {
				// INVISIBLE rather than GONE keeps the hidden panels' space in the layout.
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.contentLayout.setVisibility(View.INVISIBLE);
				activity.questionLayout.setVisibility(View.INVISIBLE);
				activity.askLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
