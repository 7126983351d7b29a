package com.obdera.frame.player.video;

/** Loading/buffering shown (start) or hidden (end) by a {@link VideoPlayer}. */
public interface OnBufferingListener {
	/**
	 * Paired through the loading flag: repeated shows or hides call only once.
	 */
	void onBufferingStart();

	void onBufferingEnd();
}
