/*
 * Switches the board back to all questions. It stops audio, clears the subject selection, sets
 * loadState 1, loads the list with an empty key, and hides the point name header and its divider
 * line.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;

/**
 * 全部答疑
 */
	class BoardFilterClickListener implements View.OnClickListener {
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
			if (activity.topicAdapter != null) {
				activity.topicAdapter.stopAudio();
			}
			activity.subjectListView.clearSelection();
			activity.loadState = 1;
			activity.loadingMore = false;
			// This empty key is the same one BoardRefreshListener uses whenever loadState is not
			// 2.
			activity.loadFaqList("");
			activity.subjectNameLayout.setVisibility(View.GONE);
			activity.lineView.setVisibility(View.GONE);
		}
	}
