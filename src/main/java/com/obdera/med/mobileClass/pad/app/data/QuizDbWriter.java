package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;
import com.obdera.med.mobileClass.pad.exam.entity.ExamItem;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.entity.Question;

/**
 * Upserts quiz data into the qz_ tables of a database supplied by the caller. Each save updates by
 * its key first and inserts only when no row matched.
 */
public class QuizDbWriter {

	/**
	 * 保存试卷
	 * */
	public void savePaper(SQLiteDatabase db, Paper paper) {
		String paperviewid = paper.getPaperViewId();
		String[] params = new String[] { paperviewid + "" };

		ContentValues values = new ContentValues();
		values.put("subjectid", paper.getSubjectId());
		values.put("paperid", paper.getPaperId());
		values.put("paperViewID", paper.getPaperViewId());
		values.put("paperViewName", paper.getPaperViewName());
		values.put("limitMinute", paper.getLimitMinute());
		values.put("courseID", paper.getCourseId());
		values.put("chapterID", paper.getChapterId());
		values.put("sequence", paper.getSequence());
		values.put("status", paper.getStatus());
		values.put("paperYear", paper.getPaperYear());
		values.put("totalScore", paper.getTotalScore());
		values.put("createTime", paper.getCreateTime());
		values.put("centerID", paper.getCenterId());
		values.put("paperOpenStatus", paper.getPaperOpenStatus());
		values.put("sequence", paper.getSequence());
		values.put("quesNum", paper.getQuesNum());

		// Update first, so saving the same paperviewid again rewrites its row. The insert runs
		// only when zero rows matched.
		int result = db.update("qz_paper", values, "paperviewid= ?", params);
		if (result <= 0) {
			db.insert("qz_paper", null, values);
		}
	}
	
	public void deletePapersByCenter(SQLiteDatabase db, String centerId){
		// Removes every paper row for the center. Part, question and option rows are left as they
		// are.
		db.delete("qz_paper", "centerID = ?", new String[] { centerId});
	}

	/**
	 * 保存试卷分区
	 * */
	public void savePaperPart(SQLiteDatabase db, ExamDetail part) {
		String partid = part.getPartId();
		String paperid = part.getPaperId();
		String[] params = new String[] { partid, paperid };

		ContentValues values = new ContentValues();
		values.put("partID", part.getPartId());
		values.put("paperID", part.getPaperId());
		values.put("partName", part.getPartName());
		values.put("sequence", part.getSequence());
		values.put("quesViewType", part.getQuesViewType());

		// Parts are keyed by the partID and paperid pair, so the same partID under two papers
		// gives two rows.
		int result = db.update("qz_paper_part",  values, "partID= ? and paperid = ?", params);
		if (result <= 0) {
			db.insert("qz_paper_part", null, values);
		}
	}

	/**
	 * 保存试卷问题ID
	 * */
	public void savePaperQuestion(SQLiteDatabase db, Question quest) {
		String questionid = quest.getQuestionId();
		String[] params = new String[] { questionid };

		ContentValues values = new ContentValues();
		values.put("questionID", quest.getQuestionId());
		values.put("paperID", quest.getPaperId());
		values.put("partID", quest.getPartId());
		values.put("sequence", quest.getSequence());
		values.put("score", quest.getScore());
		values.put("createTime", quest.getCreateTime());
		values.put("parentID", quest.getParentId());

		// Keyed on questionID alone. Saving the same question with another paperID or partID
		// overwrites the existing row instead of adding one.
		int result = db.update("qz_paper_question", values, "questionID= ?",params);
		if (result <= 0) {
			db.insert("qz_paper_question", null, values);
		}
	}

	/**
	 * 保存试题
	 * */
	public void saveQuestion(SQLiteDatabase db, ExamPaper question) {
		String questionid = question.getQuestionId();
		String[] params = new String[] { questionid + "" };

		ContentValues values = new ContentValues();
		values.put("questionid", question.getQuestionId());
		values.put("status", question.getStatus());
		values.put("parentID", question.getParentId());
		values.put("quesTypeID", question.getQuesTypeId());
		values.put("quesViewType", question.getQuesViewType());
		values.put("content", question.getContent());
		values.put("answer", question.getAnswer());
		values.put("analysis", question.getAnalysis());
		values.put("score", question.getScore());
		values.put("createTime", question.getCreateTime());

		int result = db.update("qz_question", values, "questionid= ?", params);
		if (result <= 0) {
			db.insert("qz_question", null, values);
		}
	}

	/**
	 * 保存试题相关考点
	 * */
	public void savePointQuestion(SQLiteDatabase db, String questionid,	String pointid, String questionType) {
		String[] params = new String[] { questionid, pointid };

		ContentValues values = new ContentValues();
		values.put("questionID", questionid);
		values.put("pointID", pointid);
		values.put("quesType", questionType);

		// Only quesType can change on update, since both key columns are rewritten with the values
		// they matched.
		int result = db.update("qz_point_question", values,"questionID= ? and pointID = ?", params);
		if (result <= 0) {
			db.insert("qz_point_question", null, values);
		}

	}
	
	/**
	 * 保存问题选项
	 * */
	public void saveQuestionOption(SQLiteDatabase db, ExamItem option) {
		String questionID = option.getQuestionId();
		String quesValue = option.getQuesValue();
		String[] params = new String[] { questionID, quesValue };

		ContentValues values = new ContentValues();
		values.put("questionID", option.getQuestionId());
		values.put("quesOption", option.getQuesOption());
		values.put("quesValue", option.getQuesValue());
		values.put("sequence", option.getSequence());

		// There is one option row per questionID and quesValue pair. A repeated pair rewrites
		// quesOption and sequence.
		int result = db.update("qz_question_option", values, "questionID= ? and quesValue = ?", params);
		if (result <= 0) {
			db.insert("qz_question_option", null, values);
		}
	}
}
