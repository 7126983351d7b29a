/*
 * Reloads the board's FAQ list from the list's pull gestures: for the selected point when
 * loadState is 2, and for the whole board otherwise.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.obdera.lib.widget.XListView;

	class BoardRefreshListener implements XListView.XListViewRefreshListener {
		BoardRefreshListener(FaqBoardActivity a) {
			this.activity = a;
		}
		final FaqBoardActivity activity;

		@Override
		public void onRefresh() {
			// The two handlers differ only in the flag they set (refreshing or loadingMore); the
			// key they choose is the same.
			activity.refreshing = true;
			if (activity.loadState == 2) {
				activity.loadFaqList(activity.courseKey);
			} else {
				activity.loadFaqList("");
			}
		}

		@Override
		public void onLoadMore() {
			activity.loadingMore = true;
			if (activity.loadState == 2) {
				activity.loadFaqList(activity.courseKey);
			} else {
				activity.loadFaqList("");
			}
		}
	}
