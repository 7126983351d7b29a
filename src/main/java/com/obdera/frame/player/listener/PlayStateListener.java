package com.obdera.frame.player.listener;

/**
 * Play-state listener of a {@link com.obdera.frame.player.video.VideoPlayer}: called when playback
 * starts (true) or stops/pauses (false).
 */
public interface PlayStateListener {
	/**
	 * Called from the progress tick only when the playing flag differs from the last tick's value.
	 */
	void onPlayStateChanged(boolean isPlaying);
}
