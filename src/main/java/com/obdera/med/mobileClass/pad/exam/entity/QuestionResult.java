/*
 * Records one answered question (type, position, title, id, the user's answer, the correct answer
 * and time spent) and can be packed into an Android Parcel to pass between components.
 */
package com.obdera.med.mobileClass.pad.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存试题回答的内容
 */

public class QuestionResult implements Parcelable {

	private int questionType;
	private int sequence;
	private String title;
	private String questionID;
	private String userAnswer;
	private String correctAnswer;
	/**
	 * spendTime is set only through setSpendTime and is not written to the parcel.
	 */
	private int spendTime;


	public QuestionResult() {
	}

	/**
	 * correctAnswer is filled only by this constructor; there is no setter or getter for it.
	 */
	public QuestionResult(int questionType, int sequence, String title,
			String questionID, String userAnswer, String correctAnswer) {
		super();
		this.questionType = questionType;
		this.sequence = sequence;
		this.title = title;
		this.questionID = questionID;
		this.userAnswer = userAnswer;
		this.correctAnswer = correctAnswer;
	}


	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(questionType);
		dest.writeInt(sequence);
		dest.writeString(title);
		dest.writeString(questionID);
		dest.writeString(userAnswer);
		dest.writeString(correctAnswer);
	}

	public static final Parcelable.Creator<QuestionResult> CREATOR = new QuestionResultCreator();

	public int getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(int spendTime) {
		this.spendTime = spendTime;
	}
	

}
