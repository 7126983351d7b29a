/*
 * Serializable per-chapter score entry with public fields; the three-argument constructor leaves
 * weight at 0, and the empty one leaves score at 0 as well.
 */
package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;

/**
 * 成绩统计
 */
public class ScoredItem implements Serializable {

	/**
	 * 章节id,相当于视频id
	 */
	public String code;
	/**
	 * 章节名
	 */
	public String title;
	/**
	 * 算百分制的分数,服务器返回是算好的
	 */
	public float score = 0;
	/**
	 * 作业权重,服务器返回是算好的
	 */
	public float weight = 0;

	private float defaultRating = 3.6f;

	public ScoredItem() {
	}

	public ScoredItem(String title, String code, float score) {
		this.title = title;
		this.code = code;
		this.score = score;
	}
}
