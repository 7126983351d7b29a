/*
 * Serializable course detail model filled through setters. The title, progress, teacher and
 * subject getters fall back to a default when their field is null. Since those fields start at the
 * same defaults, the fallback only matters after a setter is passed null. The score, image, prompt
 * and message fields have no default and are returned as they are.
 */
package com.obdera.med.mobileClass.pad.course.model;

import java.io.Serializable;

/**
 * 课程详情
 */
public class CourseDetail implements Serializable {

	/**
	 * 课程的进度百分比0-100
	 */
	String progress = "0";

	/**
	 * 课程标题
	 */
	String title = "";

	/**
	 * 课程更新状态（更新至第*章）
	 */
	String updateTime = "";

	/**
	 * 老师姓名
	 */
	String teacher = "老师";

	/**
	 * 学科
	 */
	String subject = "";

	/**
	 * 课程备注
	 */
	String remark = "";

	/**
	 * 课程简介
	 */
	String summary = "";

	/**
	 * 课程公告
	 */
	String note = "";

	public void setNote(String note) {
		this.note = note;
	}

	public String getProgress() {
		// A null progress reads as "0", matching the field's initial value.
		return progress == null ? "0" : progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateTime() {
		return updateTime == null ? "" : updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTeacher() {
		// Null falls back to the same default the field starts with.
		return teacher == null ? "老师" : teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getSubject() {
		return subject == null ? "" : subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * 综合得分
	 */
	String score;
	/**
	 * 老师头像
	 */
	String imgUrl;
	/**
	 * 老师寄语
	 */
	String lecturePrompt;
	/**
	 * 听课状态提示
	 */
	String prompt;
	/**
	 * 出错时的说明
	 */
	String message;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Reads the same field as getTeacher but without the null fallback, so after
	 * setTeacherName(null) this returns null while getTeacher returns the default.
	 */
	public String getTeacherName() {
		return teacher;
	}

	public void setTeacherName(String teacherName) {
		this.teacher = teacherName;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTeacherIcon() {
		return imgUrl;
	}

	public void setLecturePrompt(String lecturePrompt) {
		this.lecturePrompt = lecturePrompt;
	}

	public String getTeacherWords() {
		return lecturePrompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	/** The listen state the report shows: the prompt of the composite score. */
	public String getListenState() {
		return prompt;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
