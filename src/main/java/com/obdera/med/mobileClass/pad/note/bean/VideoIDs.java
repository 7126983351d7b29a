package com.obdera.med.mobileClass.pad.note.bean;

/**
 * One note to delete: the courseware id and the video id. NoteListActivity fills it, NoteDao
 * deletes the matching local rows, and NoteUtils.toJsonParams sends the list under "vidoeList",
 * so the field names cwareID and videoID are the JSON keys.
 */
public class VideoIDs {

	/**
	 * JsonUtil leaves a null field out of the JSON object, so an unset id sends no key.
	 */
	private String cwareID;
	private String videoID;

	public String getCwareID() {
		return cwareID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
}
