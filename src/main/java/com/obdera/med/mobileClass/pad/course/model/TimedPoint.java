package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;

/**
 * 时间点(用于前端画起始断或书签)
 */
public class TimedPoint implements Serializable {

	/**
	 * 起始时间(从0开始)
	 */
	private float startTime;

	/**
	 * 结束时间(从0开始)
	 */
	private float endTime;

	/**
	 * 文字内容
	 */
	private String name;

	/**
	 * Times start at 0; nothing here checks that end is not before start.
	 */
	public float getStartTime() {
		return startTime;
	}

	public void setStartTime(float startTime) {
		this.startTime = startTime;
	}

	public float getEndTime() {
		return endTime;
	}

	public void setEndTime(float endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 学习时长百分比: the start time holds the user's study-time percentage. */
	public void setStudyTimePercent(float percent) {
		this.startTime = percent;
	}

	public float getProgress() {
		return startTime;
	}

	/** The shade's share (ShadeView.setValues' first value): the study-time percentage. */
	public float getMaxProgress() {
		return startTime;
	}

	/** 超过的人数百分比: the end time holds the share of users beaten. */
	public void setBeatPercent(float percent) {
		this.endTime = percent;
	}

	/** The "你击败了" figure (ShadeView.setValues' second value): the share of users beaten. */
	public float getCurrentProgress() {
		return endTime;
	}

	public String getProgressDesc() {
		return name;
	}
}
