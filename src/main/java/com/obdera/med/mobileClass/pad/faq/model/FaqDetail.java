/*
 * Carries one FAQ detail: a title, a summary, an ExamPaper and a list of FaqQuestion items.
 * FaqDetailRequest receives it from CourseDataParser. Title and summary have setters but no
 * getters in this class.
 */
package com.obdera.med.mobileClass.pad.faq.model;

import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;

import java.util.List;

/**
 * 答疑功能 问答详情实体类
 */
public class FaqDetail {

	private String title;
	private String summary;
	private ExamPaper examInfo;
	private List<FaqQuestion> questions;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public ExamPaper getExamInfo() {
		return examInfo;
	}

	public void setExamInfo(ExamPaper examInfo) {
		this.examInfo = examInfo;
	}

	public List<FaqQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<FaqQuestion> questions) {
		this.questions = questions;
	}

}
