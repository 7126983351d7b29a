package com.obdera.med.mobileClass.pad.exam.ui;

import android.widget.AbsListView;

/**
 * Scroll listener of the question/option list: while the user drags the list it is not scrolled
 * automatically; once it settles, automatic positioning is allowed again.
 */
class ExamScrollListener implements AbsListView.OnScrollListener {
	final ExamQuestionController controller;

	ExamScrollListener(ExamQuestionController controller) {
		this.controller = controller;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only SCROLL_STATE_IDLE turns auto-scroll back on; both touch scrolling and flings turn
		// it off.
		controller.setAutoScroll(scrollState == SCROLL_STATE_IDLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
