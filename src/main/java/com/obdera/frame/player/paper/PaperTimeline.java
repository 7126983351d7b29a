package com.obdera.frame.player.paper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Maps video seconds to handout paragraphs (div ids) and back. */
public class PaperTimeline {

	private final Context context;
	private List<TimePoint> timePoints = new ArrayList<TimePoint>();

	public PaperTimeline(Context context) {
		this.context = context;
	}

	public void setTimePoints(List<TimePoint> points) {
		// Null becomes an empty list, so the lookups never see a null list.
		timePoints = points == null ? new ArrayList<TimePoint>() : points;
	}

	public List<TimePoint> getTimePoints() {
		return timePoints;
	}

	/**
	 * Takes the time points the handout of this lesson came with (see {@link PaperLoader}), when
	 * that handout was loaded already.
	 */
	public void loadTimePoints(String cwareUrl, String videoId) {
		// Nothing is fetched here. Without a cached entry the current points stay.
		List<TimePoint> cached = PaperLoader.getCachedTimePoints(videoId);
		if (cached != null) {
			setTimePoints(cached);
		}
	}

	/** Node id of the paragraph shown at second; null before the first one or with no points. */
	public String getDivId(int second) {
		TimePoint found = null;
		for (TimePoint p : timePoints) {
			if (p == null) {
				continue;
			}
			// An endTime at or below videoTime (e.g. 0) means open-ended. When points overlap, the
			// last match in list order wins: with [0,60) and [60,0), second 75 gives the second
			// point.
			if (second >= p.getVideoTime() && (p.getEndTime() <= p.getVideoTime() || second < p.getEndTime())) {
				found = p;
			}
		}
		return found == null ? null : found.getNodeId();
	}

	/** Start second of paragraph divId, 0 when unknown. */
	public int getPaperTime(String divId) {
		if (divId != null) {
			for (TimePoint p : timePoints) {
				if (p != null && divId.equals(p.getNodeId())) {
					return p.getVideoTime();
				}
			}
		}
		// A paragraph that starts at 0 also returns 0, so the result cannot tell unknown from the
		// start.
		return 0;
	}
}
