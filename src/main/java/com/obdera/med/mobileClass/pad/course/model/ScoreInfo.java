/*
 * Serializable score row whose three numbers are also written and read under listening-time and
 * X/Y/Z names. Total, score and average each have one alias setter and one axis getter.
 */
package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
	/**
	 * 科目名称
	 */
	private String label;
	/**
	 * 分数
	 */
	private float score;
	/**
	 * 平均分
	 */
	private float average;
	/**
	 * 总分
	 */
	private float total;

	public void setLabel(String label) {
		this.label = label;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getAverage() {
		return average;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	/** 课程总时长(分钟): kept as the total. */
	public void setCourseTime(float minutes) {
		this.total = minutes;
	}

	/** 已听时长(分钟): kept as the score. */
	public void setHeardTime(float minutes) {
		this.score = minutes;
	}

	/** 平均听课时长(分钟): kept as the average. */
	public void setAverageTime(float minutes) {
		this.average = minutes;
	}

	/**
	 * X is the total, so after setCourseTime(45) both getXValue and getTotal return 45; Y reads
	 * the score and Z the average.
	 */
	public float getXValue() {
		return total;
	}

	public float getYValue() {
		return score;
	}

	public float getZValue() {
		return average;
	}
}
