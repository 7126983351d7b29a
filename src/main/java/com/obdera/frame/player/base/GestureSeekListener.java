package com.obdera.frame.player.base;

/**
 * Horizontal drag on the video surface: onSeek(fraction of the surface width, negative = left)
 * while dragging, onSeekCommit() when the finger is lifted after a drag, onSeekReset() at the end
 * of every gesture.
 */
public interface GestureSeekListener {
	/**
	 * Example: dragging left by half the surface width gives -0.5.
	 */
	void onSeek(float percent);

	void onSeekCommit();

	void onSeekReset();
}
