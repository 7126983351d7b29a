/*
 * Holds one question's id, type, difficulty, answer, analysis and up to five option texts (A to
 * E), all as strings set through setters.
 */
package com.obdera.med.mobileClass.pad.exam.entity;

public class Question {

	private String questionID;
	private String questionType;
	private String difficulty;
	private String answer;
	private String analysis;
	private String optionA;
	private String optionB;
	private String optionC;
	private String optionD;
	private String optionE;

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * The parameter name differs from the field; the value is stored into analysis, which has no
	 * getter in this class.
	 */
	public void setAnalysis(String showAnalysis) {
		this.analysis = showAnalysis;
	}

	public String getOptionA() {
		return optionA;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public String getOptionB() {
		return optionB;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public String getOptionC() {
		return optionC;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	/**
	 * optionD and optionE have setters only, unlike A to C, so their values cannot be read back
	 * through this class.
	 */
	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	public void setOptionE(String optionE) {
		this.optionE = optionE;
	}

}
