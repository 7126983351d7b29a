package com.obdera.frame.player.paper;

/** The user tapped a handout paragraph: the player should seek to its time (divId = node id). */
public interface OnSyncPlayerListener {
	/**
	 * Runs on the main thread, and divId is never null because PaperUIForClass filters nulls.
	 */
	void onSyncPlayer(String divId);
}
