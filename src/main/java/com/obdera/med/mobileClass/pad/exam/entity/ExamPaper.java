/*
 * Describes an exam paper for display: names and text fields, question count, difficulty, an
 * average score, start and end times as strings, a status, a subject id and the list of ExamItem
 * questions. Field declarations are mixed in among the accessors, so a field may appear below the
 * methods that use it. Several fields can be written but not read back through this class.
 */
package com.obdera.med.mobileClass.pad.exam.entity;

import java.util.List;

public class ExamPaper {
	/**试卷名称*/
	private String examName;
	/**
	 * examName, summary, tip, teacherName and remark have setters only; nothing in this class
	 * returns them.
	 */
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public String getExamTitle() {
		return examTitle;
	}
	public void setExamTitle(String examTitle) {
		this.examTitle = examTitle;
	}
	/**试卷标题*/
	private String examTitle;
	private String summary;
	private String tip;
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	/**章节名称*/
	private String chapterName;
	/**题目数量*/
	private int questionCount;
	/**难度*/
	private String difficultyLevel;
	/**老师名*/
	private String teacherName;
	/**备注*/
	private String remark;
	/**平均成绩*/
	private float averageScore;
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public int getQuestionCount() {
		return questionCount;
	}
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
	public String getDifficultyLevel() {
		return difficultyLevel;
	}
	public void setDifficultyLevel(String difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * averageScore is a float and stays 0.0 until set; questionCount likewise defaults to 0.
	 */
	public float getAverageScore() {
		return averageScore;
	}
	public void setAverageScore(float averageScore) {
		this.averageScore = averageScore;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	private String description;
	/**
	 * startTime and endTime are kept as plain strings; no parsing or ordering check is done here.
	 */
	private String startTime;
	private String paperStatus;
	private String endTime;
	private String subjectId;
	private List<ExamItem> questions;

	public String getStartTime() {
		return startTime;
	}

	public String getPaperStatus() {
		return paperStatus;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public List<ExamItem> getQuestions() {
		return questions;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setPaperStatus(String paperStatus) {
		this.paperStatus = paperStatus;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getQuestions.
	 */
	public void setQuestions(List<ExamItem> questions) {
		this.questions = questions;
	}
}
