/*
 * Writes quiz entities into qz_ tables using one upsert pattern. Each save method builds
 * ContentValues from an entity's getters and updates rows matching that table's key columns. It
 * inserts only when the update changed no row. The caller passes the SQLiteDatabase into every
 * call, so transactions and closing stay with the caller, and the class holds no state. qz_paper
 * rows can also be deleted in bulk by centerID.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;
import com.obdera.med.mobileClass.pad.exam.entity.ExamItem;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.entity.Question;

public class QuizDbWriter {

	/**
	 * 保存试卷
	 * */
	public void savePaper(SQLiteDatabase db, Paper paper) {
		// Concatenating with "" turns a null id into the text "null" instead of a null binding.
		String paperviewid = paper.getPaperViewID();
		String[] params = new String[] { paperviewid + "" };

		ContentValues values = new ContentValues();
		values.put("subjectid", paper.getPaperName());
		values.put("paperid", paper.getPaperID());
		values.put("paperViewID", paper.getPaperViewID());
		values.put("paperViewName", paper.getPaperViewName());
		values.put("limitMinute", paper.getPaperType());
		values.put("courseID", paper.getCourseID());
		values.put("chapterID", paper.getChapterID());
		values.put("sequence", paper.getSequence());
		values.put("status", paper.getStatus());
		values.put("paperYear", paper.getPaperYear());
		values.put("totalScore", paper.getTotalScore());
		values.put("createTime", paper.getCreateTime());
		values.put("centerID", paper.getCenterID());
		values.put("paperOpenStatus", paper.getPaperOpenStatus());
		values.put("sequence", paper.getSequence());
		values.put("quesNum", paper.getQuesNum());

		// update returns how many rows changed. A first save of an id finds 0 and inserts, and a
		// second save with the same id updates that row. If several rows share the id, all of them
		// are updated.
		int result = db.update("qz_paper", values, "paperviewid= ?", params);
		if (result <= 0) {
			db.insert("qz_paper", null, values);
		}
	}
	
	/**
	 * Removes every qz_paper row with this centerID; rows in the part, question and option tables
	 * are left as they are.
	 */
	public void deletePapersByCenter(SQLiteDatabase db, String centerId){
		db.delete("qz_paper", "centerID = ?", new String[] { centerId});
	}

	/**
	 * 保存试卷分区
	 * */
	public void savePaperPart(SQLiteDatabase db, ExamDetail part) {
		// The key is the pair partID and paperID, so the same partID under another paper gets its
		// own row.
		String partid = part.getCode();
		String paperid = part.getName();
		String[] params = new String[] { partid, paperid };

		ContentValues values = new ContentValues();
		values.put("partID", part.getCode());
		values.put("paperID", part.getName());
		values.put("partName", part.getTitle());
		values.put("sequence", part.getValue());
		values.put("quesViewType", part.getRemark());

		int result = db.update("qz_paper_part",  values, "partID= ? and paperid = ?", params);
		if (result <= 0) {
			db.insert("qz_paper_part", null, values);
		}
	}

	/**
	 * 保存试卷问题ID
	 * */
	public void savePaperQuestion(SQLiteDatabase db, Question quest) {
		// Only questionID is the key, so saving a question again for a second paper overwrites the
		// paperID and partID of its single row instead of adding one.
		String questionid = quest.getQuestionID();
		String[] params = new String[] { questionid };

		ContentValues values = new ContentValues();
		values.put("questionID", quest.getQuestionID());
		values.put("paperID", quest.getQuestionType());
		values.put("partID", quest.getDifficulty());
		values.put("sequence", quest.getOptionB());
		values.put("score", quest.getOptionA());
		values.put("createTime", quest.getOptionC());
		values.put("parentID", quest.getAnswer());

		int result = db.update("qz_paper_question", values, "questionID= ?",params);
		if (result <= 0) {
			db.insert("qz_paper_question", null, values);
		}
	}

	/**
	 * 保存试题
	 * */
	public void saveQuestion(SQLiteDatabase db, ExamPaper question) {
		// Matched by questionid alone, with the same null-to-"null" conversion as savePaper.
		String questionid = question.getSubjectId();
		String[] params = new String[] { questionid + "" };

		ContentValues values = new ContentValues();
		values.put("questionid", question.getSubjectId());
		values.put("status", question.getExamTitle());
		values.put("parentID", question.getChapterName());
		values.put("quesTypeID", question.getQuestionCount());
		values.put("quesViewType", question.getDifficultyLevel());
		values.put("content", question.getPaperStatus());
		values.put("answer", question.getStartTime());
		values.put("analysis", question.getEndTime());
		values.put("score", question.getAverageScore());
		values.put("createTime", question.getDescription());

		int result = db.update("qz_question", values, "questionid= ?", params);
		if (result <= 0) {
			db.insert("qz_question", null, values);
		}
	}

	/**
	 * 保存试题相关考点
	 * */
	public void savePointQuestion(SQLiteDatabase db, String questionid,	String pointid, String questionType) {
		// The pair questionID and pointID is the key, so one question can link to many points, and
		// re-saving a pair only refreshes quesType.
		String[] params = new String[] { questionid, pointid };

		ContentValues values = new ContentValues();
		values.put("questionID", questionid);
		values.put("pointID", pointid);
		values.put("quesType", questionType);

		int result = db.update("qz_point_question", values,"questionID= ? and pointID = ?", params);
		if (result <= 0) {
			db.insert("qz_point_question", null, values);
		}

	}
	
	/**
	 * 保存问题选项
	 * */
	public void saveQuestionOption(SQLiteDatabase db, ExamItem option) {
		String questionID = option.getCode();
		String quesValue = option.getValue();
		// Keyed by question and quesValue, so each distinct value gets one row per question, and a
		// re-save updates its option text and sequence.
		String[] params = new String[] { questionID, quesValue };

		ContentValues values = new ContentValues();
		values.put("questionID", option.getCode());
		values.put("quesOption", option.getDescription());
		values.put("quesValue", option.getValue());
		values.put("sequence", option.getName());

		int result = db.update("qz_question_option", values, "questionID= ? and quesValue = ?", params);
		if (result <= 0) {
			db.insert("qz_question_option", null, values);
		}
	}
}
