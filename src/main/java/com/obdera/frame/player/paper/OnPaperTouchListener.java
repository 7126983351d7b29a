package com.obdera.frame.player.paper;

/** The user touched the handout. */
public interface OnPaperTouchListener {
	/**
	 * Called on each ACTION_DOWN in PaperWebView, before the WebView handles the event.
	 */
	default void onPaperTouch() {
	}
}
