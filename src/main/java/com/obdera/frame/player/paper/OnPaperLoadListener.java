package com.obdera.frame.player.paper;

/** Handout text loaded (the HTML of all paragraphs) or failed (a message). */
public interface OnPaperLoadListener {
	/**
	 * With this listener set, PaperLoader hands the HTML here and the view does not show it by
	 * itself.
	 */
	void onLoadSuccess(String paper);

	void onLoadFailure(String message);
}
