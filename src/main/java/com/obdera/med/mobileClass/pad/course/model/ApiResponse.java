/*
 * Serializable holder for the values a course API call returns, read and written directly as
 * public fields, including a list of ScoredItem sections.
 */
package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回数据
 */
public class ApiResponse implements Serializable {

	/**
	 * 科目名称
	 */
	public String category;
	/**
	 * 持续时长
	 */
	public float duration;
	/**
	 * 用户进度
	 */
	public float progress;
	/**
	 * 课程说明
	 */
	public String description;
	/**
	 * 大小，单位为M
	 */
	public float size;
	/**
	 * 评价分数
	 */
	public float rating;
	/**
	 * 下载地址
	 */
	public String packageUrl;
	/**
	 * 价格
	 */
	public float price;
	/**
	 * 活动开始时间
	 */
	public String startDate;
	/**
	 * 折扣
	 */
	public float discount;
	/**
	 * 信息标题
	 */
	public String title;
	/**
	 * 信息封面url
	 */
	public String coverUrl;
	public List<ScoredItem> sections;
	/**
	 * 接口详细信息
	 */
	public String message;

	@Override
	public String toString() {
		// With no message set, toString gives a fixed text saying the data came back correctly;
		// otherwise it gives the message itself.
		return message == null ? "接口返回数据正确!" : message;
	}

}
