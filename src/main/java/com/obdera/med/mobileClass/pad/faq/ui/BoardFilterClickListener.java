package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;

/**
 * 全部答疑
 */
	class BoardFilterClickListener implements View.OnClickListener {
		/**
		 * Mode 1 means all questions, loaded with an empty point id.
		 */
		BoardFilterClickListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;
		/*
		 * (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(View)
		 */
		@Override
		public void onClick(View v) {
			if (activity.faqAdapter != null) {
				activity.faqAdapter.stopAudio();
			}
			activity.chapterAdapter.clearSelection();
			activity.filterMode = 1;
			// Clearing loadingMore makes the next load a fresh list instead of more items.
			activity.loadingMore = false;
			activity.loadQuestions("");
			activity.pointLayout.setVisibility(View.GONE);
			activity.pointDivider.setVisibility(View.GONE);
		}
	}
