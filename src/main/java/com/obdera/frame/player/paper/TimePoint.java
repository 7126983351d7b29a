package com.obdera.frame.player.paper;

import java.io.Serializable;

/** One handout paragraph (node id) and the video seconds [videoTime, endTime) it covers. */
public class TimePoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nodeId;
	/**
	 * Start second, inclusive. PaperTimeline also reads any endTime at or below it as open-ended.
	 */
	private int videoTime;
	/** 0 = until the end of the video (the last paragraph). */
	private int endTime;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public int getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(int videoTime) {
		this.videoTime = videoTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString() {
		return nodeId + "[" + videoTime + "," + endTime + ")";
	}
}
