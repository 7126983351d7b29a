package com.obdera.med.mobileClass.pad.app.entity;

import java.io.Serializable;

/**
 * A course key entry of the device (COURSE_SET_KEY_INTERFACE): whether the user may download
 * the course's lessons on this device ("Y" = yes).
 */
public class CwQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** courseID, the subject id. */
	private String courseId;
	/** downLoad flag. */
	private String allowDownload;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * Kept as the raw server text; only the exact value "Y" means download is allowed on this
	 * device.
	 */
	public String getAllowDownload() {
		return allowDownload;
	}

	public void setAllowDownload(String allowDownload) {
		this.allowDownload = allowDownload;
	}

}
