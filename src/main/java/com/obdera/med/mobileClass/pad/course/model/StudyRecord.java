package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;

/**
 * 学习记录
 */
public class StudyRecord implements Serializable {

	/**
	 * 记录时间
	 */
	String recordTime = "";

	/**
	 * 登录次数
	 */
	String studyCount = "0";

	/**
	 * 是否登录0未登录，1登录
	 */
	String status = "0";

	/**
	 * 备注
	 */
	String remark = "";

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param recordTime
	 *            the recordTime to set
	 */
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * @param studyCount
	 *            the studyCount to set
	 */
	public void setStudyCount(String studyCount) {
		this.studyCount = studyCount;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 做题百分比
	 */
	String doQuestionPercent;
	/**
	 * 超过的人数百分比
	 */
	String beatPeoplePercent;
	/**
	 * 提示
	 */
	String prompt;
	/**
	 * 出错时的说明
	 */
	String message;

	public void setDoQuestionPercent(String doQuestionPercent) {
		this.doQuestionPercent = doQuestionPercent;
	}

	/** The question progress: the done-question percentage. */
	public String getProgress() {
		return doQuestionPercent;
	}

	public void setBeatPeoplePercent(String beatPeoplePercent) {
		this.beatPeoplePercent = beatPeoplePercent;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
