package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;

/**
 * 课件资源(课程讲义)
 */
public class ResourceInfo implements Serializable {

	/**
	 * 课件名称
	 */
	private String alias;

	/**
	 * 课件URL
	 */
	private String url;

	/**
	 * 课件大小
	 */
	private float size;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Size is a float with a default of 0 when never set.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	/** 课程所占比例: kept as the size. */
	public void setPercentage(float percentage) {
		this.size = percentage;
	}

	public float getRatio() {
		return size;
	}

	/** The course name, which parseCourseStudyInfo stores in the URL. */
	public String getName() {
		return url;
	}
}
