package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * An exam centre (qz_center row; "center" in the subject response).
 * Callers reach a field under several names, noted at each field.
 */
public class LessonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** centerID; also get/setCenterId. */
	private String centerId;
	/** centerName; also get/setCenterName. */
	private String centerName;
	/** siteCourseId; also getSiteCourseId. */
	private String siteCourseId;
	/** courseId (the subject id); also get/setCourseId. */
	private String courseId;
	/** userID; the parser passes it as setBoardId. */
	private String userId;
	private String sequence;
	/** selected in the list. */
	private boolean finished;

	/**
	 * getName and setName read and write centerId, not centerName.
	 */
	public String getName() {
		return centerId;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setName(String centerId) {
		this.centerId = centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	/**
	 * getUrl and setUrl hold centerName.
	 */
	public String getUrl() {
		return centerName;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setUrl(String centerName) {
		this.centerName = centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	/**
	 * getDate and setDate hold siteCourseId.
	 */
	public String getDate() {
		return siteCourseId;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setDate(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	/**
	 * getStatus and setStatus hold courseId, the subject id.
	 */
	public String getStatus() {
		return courseId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setStatus(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBoardId(String userId) {
		this.userId = userId;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

}
