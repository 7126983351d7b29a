package com.obdera.frame.player.paper;

/**
 * One study record: time spent (duration, seconds) on one handout paragraph (jyId) of a lesson,
 * with the play position and the time it was recorded.
 */
public class StudyAction {
	public String cwareId;
	public String videoId;
	public String userId;
	public String jyId;
	/**
	 * Whole seconds as decimal text; PaperUIForClass adds to it.
	 */
	public String duration;
	public String playPosition;
	public String studyTime;

	@Override
	public String toString() {
		return "{jyId=" + jyId + ", duration=" + duration + ", playPosition=" + playPosition
				+ ", videoId=" + videoId + "}";
	}
}
