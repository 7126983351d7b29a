package com.obdera.frame.player.paper;

/** The handout's time points arrived: result is a java.util.List of {@link TimePoint}. */
public interface OnPaperResultListener {
	/**
	 * Called only when the handout came with time points, so result is never null.
	 */
	void onResult(Object result);
}
