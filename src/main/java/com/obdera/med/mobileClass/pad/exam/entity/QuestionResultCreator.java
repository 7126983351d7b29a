package com.obdera.med.mobileClass.pad.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a QuestionResult from a Parcel, reading the fields in the order writeToParcel wrote
 * them: questionType, sequence, title, questionID, userAnswer, correctAnswer.
 */
class QuestionResultCreator implements Parcelable.Creator<QuestionResult> {

	@Override
	public QuestionResult createFromParcel(Parcel source) {
		// A field added to writeToParcel must be read here at the same position, or every later
		// field reads the wrong value.
		int questionType = source.readInt();
		int sequence = source.readInt();
		String title = source.readString();
		String questionID = source.readString();
		String userAnswer = source.readString();
		String correctAnswer = source.readString();
		return new QuestionResult(questionType, sequence, title, questionID, userAnswer,
				correctAnswer);
	}

	@Override
	public QuestionResult[] newArray(int size) {
		return new QuestionResult[size];
	}
}
