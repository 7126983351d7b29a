/*
 * Reads and writes exam data in one shared SQLite database: papers, their parts and questions,
 * answer options, a user's favorite and wrong questions, paper scores and per-question results.
 * Every method runs its own SQL on the single database handle and closes each cursor it opens
 * before returning. Columns are often stored into entity fields by position rather than by
 * matching name, so readers of ExamPaper, QuestionResult and VideoInfo depend on the mapping noted
 * at each method. checkAnswer fills the QuestionResult that saveQuestionResult stores, and
 * loadExamRecords merges on-disk archives with stored scores, sorted through DateOrderComparator.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DBManager;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.course.model.VideoInfo;
import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;
import com.obdera.med.mobileClass.pad.exam.entity.ExamItem;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.entity.QuestionResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ExamRecordStore {

	/**
	 * Taken from the DBManager singleton when the store is created; every method shares this
	 * handle and none opens or closes it, so its lifetime belongs to DBManager.
	 */
	private SQLiteDatabase db = DBManager.getInstance().getDatabase();

	public ExamRecordStore(Context context) {
	}

	/**
	 * Returns open, active papers (paperopenstatus and status both 1) whose centerid equals the
	 * argument, in sequence order; the list is empty, not null, when nothing matches. The seventh
	 * column, limitMinute, is stored through setPaperType.
	 */
	public ArrayList<Paper> findPapersByCenter(String periodId) {
		String sql = "select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute from qz_paper "
				+ " where paperopenstatus = 1 and status = 1 and centerid = ? order by sequence asc";
		Cursor c = db.rawQuery(sql, new String[] { periodId });
		ArrayList<Paper> paperList = new ArrayList<Paper>();
		while (c.moveToNext()) {
			Paper paper = new Paper();
			paper.setPaperID(c.getString(0));
			paper.setPaperViewName(c.getString(1));
			paper.setPaperViewID(c.getString(2));
			paper.setCourseID(c.getString(3));
			paper.setCenterID(c.getString(4));
			paper.setChapterID(c.getString(5));
			paper.setPaperType(c.getInt(6));
			paperList.add(paper);
		}
		c.close();
		return paperList;
	}

	/**
	 * Same columns and filters as findPapersByCenter, but matched on paperviewid and reading only
	 * the first row; returns null when no open, active paper has that view id.
	 */
	public Paper findPaperByViewId(String paperId) {
		String sql = "select paperid,paperViewname,paperviewid,courseid,centerid,chapterid,limitMinute from qz_paper "
				+ " where paperopenstatus = 1 and status = 1 and paperviewid = ?";
		Cursor c = db.rawQuery(sql, new String[] { paperId });
		Paper paper = null;
		if (c.moveToNext()) {
			paper = new Paper();
			paper.setPaperID(c.getString(0));
			paper.setPaperViewName(c.getString(1));
			paper.setPaperViewID(c.getString(2));
			paper.setCourseID(c.getString(3));
			paper.setCenterID(c.getString(4));
			paper.setChapterID(c.getString(5));
			paper.setPaperType(c.getInt(6));
		}
		c.close();
		return paper;
	}

	/**
	 * Adds up the score of the paper's top-level questions only, so rows with a nonzero parentid
	 * are left out of the total.
	 */
	public float getPaperTotalScore(String paperId) {
		String sql = "select sum(score) from qz_paper_question "
				+ " where paperid = ? and parentid = 0";
		Cursor c = db.rawQuery(sql, new String[] { paperId });
		float score = 0;
		if (c.moveToNext()) {
			score = c.getFloat(0);
		}
		c.close();
		return score;
	}

	/**
	 * Each part becomes an ExamDetail with partID as its code and partName as its title, in the
	 * parts' sequence order.
	 */
	public ArrayList<ExamDetail> findPaperParts(String paperId) {
		String sql = "select partID,partName from qz_paper_part "
				+ " where paperId = ? order by sequence asc";
		Cursor c = db.rawQuery(sql, new String[] { paperId });
		ArrayList<ExamDetail> paramList = new ArrayList<ExamDetail>();
		while (c.moveToNext()) {
			ExamDetail detail = new ExamDetail();
			detail.setCode(c.getString(0));
			detail.setTitle(c.getString(1));
			paramList.add(detail);
		}
		c.close();
		return paramList;
	}

	/**
	 * True as soon as one question row exists for the paper that belongs to a part present in
	 * qz_paper_part and whose qz_question parentid is 0; only the first row is read.
	 */
	public boolean hasTopLevelQuestions(String paperId) {
		String sql = "select a.questionid from qz_paper_question as a"
				+ " inner join qz_paper_part as b on a.partid = b.partid "
				+ " inner join qz_question as c on a.questionid = c.questionid "
				+ " where a.paperId = ? and c.parentid = 0 ";
		Cursor c = db.rawQuery(sql, new String[] { paperId + "" });
		boolean topQuestion = false;
		if (c.moveToNext()) {
			topQuestion = true;
		}
		c.close();
		return topQuestion;
	}

	/**
	 * Turns an ordered list of question ids into display numbers, one label per input id in the
	 * same order. Returns null, not an empty list, when none of the ids has a parent above 0.
	 * Example: ids A and B with parent P, C with none, D with parent Q give "1<1>", "1<2>", "2",
	 * "3<1>": A opens top 1, B continues P as child 2, C takes top 2, D opens top 3.
	 */
	public ArrayList<String> buildQuestionNumbering(List<String> queryIds) {
		ArrayList<String> questionMap = null;
		// List.toString gives "[12, 15]", which becomes "(12, 15)" for the IN clause, so the ids
		// are written into the SQL text unquoted instead of being bound as arguments.
		String queryIdString = queryIds.toString();
		queryIdString = queryIdString.replace("[", "(");
		queryIdString = queryIdString.replace("]", ")");
		String sql = "select questionid,parentid from qz_question " + " where parentid >0 and questionid in "
				+ queryIdString;
		Cursor c = db.rawQuery(sql, null);
		Map<String, String> map = new HashMap<String, String>();
		while (c.moveToNext()) {
			String qId = c.getString(0);
			String pId = c.getString(1);
			// Only child questions reach the map, keyed by id with their parent id as value; an id
			// missing from the map is numbered below as a standalone question.
			map.put(qId, pId);
		}
		c.close();

		Set<String> keys = map.keySet();
		if (keys.size() > 0) {
			questionMap = new ArrayList<String>();
			// Holds the parent of the previous child so consecutive children of one parent share a
			// top number; it starts empty so the first child opens a new group.
			String oldParentId = "";
			int childIndex = 0;
			int topIndex = 0;
			// child questions are labelled "top<child>", other questions just "top"
			for (String questionId : queryIds) {
				if (keys.contains(questionId)) {
					String pid = map.get(questionId);
					if (oldParentId.equals(pid)) {
						childIndex++;
					} else {
						topIndex++;
						childIndex = 1;
						oldParentId = pid;
					}
					questionMap.add(topIndex + "<" + childIndex + ">");

				} else {
					topIndex++;
					questionMap.add(topIndex + "");
				}
			}
		}
		return questionMap;
	}

	/**
	 * Ids of the part's questions ordered by sequence, then by id, leaving out questypeid 5; the
	 * type column is selected but only the id goes into the list.
	 */
	public ArrayList<String> findQuestionIdsInPart(String paperId, String partId) {
		String sql = "select a.questionid,b.questypeid from qz_paper_question as a"
				+ " inner join qz_question as b on a.questionid = b.questionid "
				+ " where a.paperId = ? and a.partId = ? and b.questypeid <> 5"
				+ " order by a.sequence,a.questionid  Asc";
		Cursor c = db.rawQuery(sql, new String[] { paperId, partId });
		ArrayList<String> paramList = new ArrayList<String>();
		while (c.moveToNext()) {
			paramList.add(c.getString(0));
		}
		c.close();
		return paramList;
	}

	/**
	 * Packs one question into an ExamPaper by column position: questionid into subjectId, content
	 * into paperStatus, answer into startTime, analysis into endTime, quesTypeID into
	 * questionCount, parentID into chapterName, quesviewtype into difficultyLevel, limitminute
	 * into teacherName and score into averageScore. Callers must read the fields with this
	 * mapping.
	 */
	public ExamPaper loadQuestion(String questionId) {
		String sql = "select questionid,content,answer,analysis,quesTypeID,parentID,quesviewtype,limitminute,score from qz_question "
				+ "where questionID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(questionId) });
		// Created before the lookup, so an unknown id still yields a non-null ExamPaper with unset
		// fields plus whatever option rows match that id.
		ExamPaper paper = new ExamPaper();
		if (cursor.moveToNext()) {
			paper.setSubjectId(cursor.getString(0));
			paper.setPaperStatus(cursor.getString(1));
			paper.setStartTime(cursor.getString(2));
			paper.setEndTime(cursor.getString(3));
			paper.setQuestionCount(cursor.getInt(4));
			paper.setChapterName(cursor.getString(5));
			paper.setDifficultyLevel(cursor.getString(6));
			paper.setTeacherName(cursor.getString(7));
			paper.setAverageScore(cursor.getFloat(8));
		}
		cursor.close();

		// Options come back in their sequence order; questionid goes to the item code, quesOption
		// to the description and quesValue to the value.
		String optionSql = "select questionid,quesOption,quesValue from qz_question_option "
				+ "where questionId = ? "
				+ "order by sequence Asc";
		Cursor optionCursor = db.rawQuery(optionSql, new String[] { String.valueOf(questionId) });
		List<ExamItem> questionList = new ArrayList<ExamItem>();
		while (optionCursor.moveToNext()) {
			ExamItem item = new ExamItem();
			item.setCode(optionCursor.getString(0));
			item.setDescription(optionCursor.getString(1));
			item.setValue(optionCursor.getString(2));
			questionList.add(item);
		}
		paper.setQuestions(questionList);
		optionCursor.close();
		return paper;
	}

	/**
	 * Any matching row, in any subject, counts as favorited, since only the row count is checked.
	 */
	public boolean isFavorite(String questionId, String userId) {
		String sql = "select _id from qz_member_fav_ques "
				+ "where questionID = ? and userid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { questionId, userId });
		boolean isFav = false;
		if (cursor.getCount() > 0) {
			isFav = true;
		}
		cursor.close();
		return isFav;
	}

	/**
	 * Upserts one favorite per question, subject and user: the update rewrites the row, including
	 * a fresh createTime, and an insert follows only when no row was updated. Returns false only
	 * when an exception escapes the database calls, after printing its stack trace.
	 */
	public boolean saveFavorite(String siteCourseId, String subjectId,
			String questionId, String userId) {
		try {
			String whereClause = "questionID= ? and subjectid = ? and userid = ?";
			String[] favoriteStr = { questionId, subjectId, userId };

			ContentValues values = new ContentValues();
			values.put("sitecourseid", siteCourseId);
			values.put("subjectid", subjectId);
			values.put("questionID", questionId);
			values.put("userid", userId);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date());
			values.put("createTime", time);

			int num = db.update("qz_member_fav_ques", values, whereClause,
					favoriteStr);
			if (num <= 0) {
				db.insert("qz_member_fav_ques", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Removes the question from the user's favorites in every subject at once; errors are printed
	 * and swallowed, so the caller gets no signal of failure.
	 */
	public void removeFavorite(String questionId, String userId) {
		try {
			String sql = "delete from qz_member_fav_ques where questionID "
					+ " = ? and userid = ?";
			String[] favoriteStr = { questionId, userId };
			db.execSQL(sql, favoriteStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records one finished paper attempt and returns the new row id cast to int, or -1 when
	 * SQLiteDatabase.insert reports failure. The user's score goes into totalScore while
	 * paperScore keeps the string passed in.
	 */
	public int insertPaperScore(String subjectId, int flag, String paperName,
			String courseId, String paperScore, String paperId,
			String userId, float userScore, int spendTime, int rightNum,
			int errNum, int quesNum) {
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectId);
		values.put("flag", flag);
		values.put("papername", paperName);
		values.put("paperID", paperId);
		values.put("courseID", courseId);
		values.put("paperScore", paperScore);
		values.put("totalScore", userScore);
		values.put("spendTime", spendTime);
		values.put("userid", userId);
		values.put("rightNum", rightNum);
		values.put("errNum", errNum);
		values.put("quesNum", quesNum);

		// This createTime is what loadExamRecords later reads as the study date and
		// DateOrderComparator parses with the same pattern, so the two patterns must stay
		// identical.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		values.put("createTime", time);
		return (int) db.insert("qz_member_paper_score", null, values);
	}

	/**
	 * Writes one answered question, reading QuestionResult fields by position: questionType
	 * becomes paperScoreID, sequence becomes result and title becomes userScore, matching how
	 * checkAnswer fills sequence (1 or 0) and title (the score text or "0"). Exceptions are
	 * printed and swallowed.
	 */
	public void saveQuestionResult(QuestionResult qr) {
		try {
			String sql = "insert into qz_member_paper_question "
					+ "(paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date());
			Object[] args = { qr.getQuestionType(), qr.getQuestionID(), qr.getSequence(), qr.getUserAnswer(),
					qr.getTitle(), time };
			db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts the user's wrong answer for a question in a subject: the update refreshes the
	 * answer, course id and createTime without touching resolved, and only when no row matched
	 * does the raw insert add a row with resolved set to 0. Unlike saveFavorite, database
	 * exceptions reach the caller.
	 */
	public void saveQuestionError(String subjectId, String siteCourseId,
			String paperId, String correctAnswer, String questionId,
			String userAnswer, String userId) {

		String whereClause = "questionID= ? and subjectid = ? and userid = ?";
		String[] favoriteStr = { questionId, subjectId, userId };
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectId);
		values.put("questionID", questionId);
		values.put("sitecourseid", siteCourseId);
		values.put("userAnswer", userAnswer);
		values.put("userid", userId);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		values.put("createTime", time);
		int num = db.update("qz_member_question_error", values, whereClause,
				favoriteStr);
		if (num <= 0) {
			String sql = "insert into qz_member_question_error "
					+ "(sitecourseid,subjectid,resolved,questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?) ";

			// The insert formats a second new Date instead of reusing time, so its createTime can
			// differ from the update attempt's by the gap between the two calls.
			Object[] questionStrs = { siteCourseId, subjectId, questionId,
					userAnswer, userId, sdf.format(new Date()) };

			db.execSQL(sql, questionStrs);
		}
	}

	/**
	 * Deletes the error rows for the question and user across all subjects; exceptions are not
	 * caught.
	 */
	public void removeQuestionError(String questionId, String userId) {
		String sql = "delete from qz_member_question_error where questionid = ? and userid = ? ";
		Object[] questionStr = { questionId, userId };
		db.execSQL(sql, questionStr);
	}

	/**
	 * True when at least one question linked to the point has a questype other than 5; the first
	 * row decides.
	 */
	public boolean hasPointQuestions(String pointId) {
		String sql = "select questionid from qz_point_question where pointid =? and questype <> 5";
		Cursor cursor = db.rawQuery(sql, new String[] { pointId });
		boolean hasQs = false;
		if (cursor.moveToNext()) {
			hasQs = true;
		}
		cursor.close();
		return hasQs;
	}

	/**
	 * Groups the point's questions by quesviewtype, keeping groups in first-seen order through
	 * LinkedHashMap, and returns one ExamDetail per group with the view type as title and the ids
	 * as options. Rows arrive ordered by questype, e.g. rows (q1, A), (q2, B), (q3, A) give [A:
	 * q1, q3] then [B: q2]. No rows give an empty list.
	 */
	public ArrayList<ExamDetail> findQuestionsByPoint(String pointId) {
		ArrayList<ExamDetail> quesList = new ArrayList<ExamDetail>();
		LinkedHashMap<String, List<String>> quesInfo = new LinkedHashMap<String, List<String>>();
		String sql = "select distinct(a.questionid),a.questype,b.quesviewtype from qz_point_question as a inner join qz_question as b on a.questionid = b.questionid where a.pointid =? and a.questype <> 5"
				+ " order by a.questype asc";
		Cursor cursor = db.rawQuery(sql, new String[] { pointId });
		while (cursor.moveToNext()) {
			String quesViewStyle = cursor.getString(2);
			if (quesInfo.containsKey(quesViewStyle)) {
				quesInfo.get(quesViewStyle).add(cursor.getString(0));
			} else {
				List<String> idList = new ArrayList<String>();
				idList.add(cursor.getString(0));
				quesInfo.put(quesViewStyle, idList);
			}
		}

		Set<Entry<String, List<String>>> quesInfoSet = quesInfo.entrySet();
		for (Iterator<Entry<String, List<String>>> it = quesInfoSet.iterator(); it
				.hasNext();) {
			Entry<String, List<String>> quesInfoEn = it.next();
			ExamDetail detail = new ExamDetail();
			detail.setTitle(quesInfoEn.getKey());
			detail.options = quesInfoEn.getValue();
			quesList.add(detail);
		}
		cursor.close();
		return quesList;
	}

	/**
	 * Groups the user's wrong questions in a subject by questypeid. Because rows are sorted by
	 * type and then createtime descending, groups come in ascending type order and each group's
	 * ids run newest first.
	 */
	public ArrayList<ExamDetail> findErrorQuestionsGrouped(String subjectId,
			String userId) {
		ArrayList<ExamDetail> quesList = new ArrayList<ExamDetail>();
		LinkedHashMap<String, List<String>> quesInfo = new LinkedHashMap<String, List<String>>();
		String sql = "select a.questionid,b.questypeid from qz_member_question_error"
				+ " as a inner join qz_question as b on a.questionid = b.questionid where a.subjectid =? and a.userid = ?"
				+ " order by b.questypeid asc,a.createtime desc";
		Cursor cursor = db.rawQuery(sql, new String[] { subjectId, userId });
		while (cursor.moveToNext()) {
			String quesViewStyle = cursor.getString(1);
			if (quesInfo.containsKey(quesViewStyle)) {
				quesInfo.get(quesViewStyle).add(cursor.getString(0));
			} else {
				List<String> idList = new ArrayList<String>();
				idList.add(cursor.getString(0));
				quesInfo.put(quesViewStyle, idList);
			}
		}

		Set<Entry<String, List<String>>> quesInfoSet = quesInfo.entrySet();
		for (Iterator<Entry<String, List<String>>> it = quesInfoSet.iterator(); it
				.hasNext();) {
			Entry<String, List<String>> quesInfoEn = it.next();
			ExamDetail detail = new ExamDetail();
			String quesName = "未知题型";
			// The group key must be numeric text, since Integer.valueOf throws on anything else;
			// codes 1 to 5 get fixed labels and any other number keeps the unknown-type label.
			switch (Integer.valueOf(quesInfoEn.getKey())) {
			case 1:
				quesName = "单项选择题";
				break;
			case 2:
				quesName = "多项选择题";
				break;
			case 3:
				quesName = "判断题";
				break;
			case 4:
				quesName = "简答题";
				break;
			case 5:
				quesName = "材料题";
				break;
			}
			detail.setTitle(quesName);
			detail.options = quesInfoEn.getValue();
			quesList.add(detail);
		}
		cursor.close();
		return quesList;
	}

	/**
	 * Same grouping, ordering and labels as findErrorQuestionsGrouped, read from the favorites
	 * table instead of the error table.
	 */
	public ArrayList<ExamDetail> findFavoriteQuestionsGrouped(String subjectId,
			String userId) {
		ArrayList<ExamDetail> quesList = new ArrayList<ExamDetail>();
		LinkedHashMap<String, List<String>> quesInfo = new LinkedHashMap<String, List<String>>();
		String sql = "select a.questionid,b.questypeid from qz_member_fav_ques"
				+ " as a inner join qz_question as b on a.questionid = b.questionid where a.subjectid =? and a.userid = ?"
				+ " order by b.questypeid asc,a.createtime desc";
		Cursor cursor = db.rawQuery(sql, new String[] { subjectId, userId });
		while (cursor.moveToNext()) {
			String quesViewStyle = cursor.getString(1);
			if (quesInfo.containsKey(quesViewStyle)) {
				quesInfo.get(quesViewStyle).add(cursor.getString(0));
			} else {
				List<String> idList = new ArrayList<String>();
				idList.add(cursor.getString(0));
				quesInfo.put(quesViewStyle, idList);
			}
		}

		Set<Entry<String, List<String>>> quesInfoSet = quesInfo.entrySet();
		for (Iterator<Entry<String, List<String>>> it = quesInfoSet.iterator(); it
				.hasNext();) {
			Entry<String, List<String>> quesInfoEn = it.next();
			ExamDetail detail = new ExamDetail();
			String quesName = "未知题型";
			switch (Integer.valueOf(quesInfoEn.getKey())) {
			case 1:
				quesName = "单项选择题";
				break;
			case 2:
				quesName = "多项选择题";
				break;
			case 3:
				quesName = "判断题";
				break;
			case 4:
				quesName = "简答题";
				break;
			case 5:
				quesName = "材料题";
				break;
			}
			detail.setTitle(quesName);
			detail.options = quesInfoEn.getValue();
			quesList.add(detail);
		}
		cursor.close();
		return quesList;
	}

	/**
	 * Returns the cwareid of the first courseware row joined to a video for the point, or "" when
	 * none; with several matches the row SQLite returns first wins.
	 */
	public String findCwareIdByPoint(String pointId) {
		String cwareId = "";
		String sql = "select a.cwareid from c_cware as a inner join c_video as b"
				+ " on a.cwareid = b.cwareid where b.pointid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { pointId });
		if (cursor.moveToNext()) {
			cwareId = cursor.getString(0);
		}
		cursor.close();
		return cwareId;
	}

	/**
	 * Same join and first-row rule as findCwareIdByPoint, returning the boardid column instead.
	 */
	public String findBoardIdByPoint(String pointId) {
		String boardId = "";
		String sql = "select a.boardid from c_cware as a inner join c_video as b"
				+ " on a.cwareid = b.cwareid where b.pointid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { pointId });
		if (cursor.moveToNext()) {
			boardId = cursor.getString(0);
		}
		cursor.close();
		return boardId;
	}

	/**
	 * Looks up by question id only, not by user, and returns the first row's sitecourseid, or ""
	 * when the question has no favorite row.
	 */
	public String findFavoriteSiteCourseId(String questionId) {
		String siteCourseId = "";
		String sql = "select sitecourseid from qz_member_fav_ques where questionID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { questionId });
		if (cursor.moveToNext()) {
			siteCourseId = cursor.getString(0);
		}
		cursor.close();
		return siteCourseId;
	}

	/**
	 * Same lookup as findFavoriteSiteCourseId against the error table.
	 */
	public String findErrorSiteCourseId(String questionId) {
		String siteCourseId = "";
		String sql = "select sitecourseid from qz_member_question_error where questionID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { questionId });
		if (cursor.moveToNext()) {
			siteCourseId = cursor.getString(0);
		}
		cursor.close();
		return siteCourseId;
	}

	/**
	 * Returns quesValue of the option whose sequence equals subNumber, or "" when there is no such
	 * option.
	 */
	public String findOptionValue(String questionId, int subNumber) {
		String optionValue = "";
		String sql = "select quesValue from qz_question_option where questionId = ? and sequence = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { questionId + "",
				subNumber + "" });
		if (cursor.moveToNext()) {
			optionValue = cursor.getString(0);
		}
		cursor.close();
		return optionValue;
	}

	/**
	 * Marks an answer by exact string equality with the stored answer, e.g. "AB" against "AB" is
	 * right but "BA" is not. A right answer sets sequence 1 and title to the question's score
	 * text; a wrong one sets 0 and "0". An unknown question id returns a QuestionResult with
	 * neither field set.
	 */
	public QuestionResult checkAnswer(String questionId, String userAnswer) {

		String sql = "select answer,score from qz_question " + "where questionid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(questionId) });
		QuestionResult qr = new QuestionResult();
		if (cursor.moveToNext()) {
			if (cursor.getString(0).equals(userAnswer)) {
				qr.setSequence(1);
				qr.setTitle(cursor.getString(1));
			} else {
				qr.setSequence(0);
				qr.setTitle("0");
			}
		}
		cursor.close();
		return qr;
	}

	/**
	 * Builds the user's majors, each with its subjects, both in descending sequence order. For
	 * every subject two count queries run: the error count goes into level and the favorite count
	 * into sortIndex, so one call costs 1 + majors + 2 × subjects queries. The sequence column is
	 * stored through setGroupType and setTitle.
	 */
	public List<ChapterGroup> loadMajorsWithSubjects(String userId) {
		ArrayList<ChapterGroup> groupList = new ArrayList<ChapterGroup>();
		String sql = "select distinct(a.majorid), a.majorname, a.sequence from c_major as a "
				+ "inner join c_user_major_subject as b on a.majorid = b.majorid where b.userid = ? "
				+ "order by a.sequence desc";
		Cursor mc = db.rawQuery(sql, new String[] { userId });
		while (mc.moveToNext()) {
			ChapterGroup group = new ChapterGroup();
			group.setGroupId(mc.getString(0));
			group.setGroupName(mc.getString(1));
			group.setGroupType(mc.getString(2));
			String subjectSql = "select a.subjectid, a.subjectname, a.sequence from c_subject as a inner join c_user_major_subject "
					+ "as b on a.subjectid = b.subjectid where b.userid = ? and a.majorid = b.majorid and b.majorid = ? "
					+ "order by a.sequence desc";
			Cursor subjectCursor = db.rawQuery(subjectSql, new String[] { userId,
					group.getGroupId() });
			ArrayList<StudyItem> items = new ArrayList<StudyItem>();
			while (subjectCursor.moveToNext()) {
				StudyItem item = new StudyItem();
				item.setItemId(subjectCursor.getString(0));
				item.setItemName(subjectCursor.getString(1));
				item.setTitle(subjectCursor.getString(2));
				String errSql = "select count(questionid) from qz_member_question_error where subjectid = ? "
						+ "and userid = ?";
				Cursor c1 = db.rawQuery(errSql,
						new String[] { item.getItemId(), userId });
				if (c1.moveToNext()) {
					item.setLevel(c1.getInt(0));
				}
				c1.close();
				String favSql = "select count(questionid) from qz_member_fav_ques where subjectid = ? "
						+ "and userid = ?";
				Cursor c2 = db.rawQuery(favSql,
						new String[] { item.getItemId(), userId });
				if (c2.moveToNext()) {
					item.setSortIndex(c2.getInt(0));
				}
				c2.close();
				items.add(item);
			}
			subjectCursor.close();
			group.setItems(items);
			groupList.add(group);
		}
		mc.close();
		return groupList;
	}

	/**
	 * Merges two kinds of exam records for one user and subject into VideoInfo objects: archives
	 * found on disk (sortOrder 0) and stored paper scores (sortOrder 1), then sorts them newest
	 * first. Every record carries the subject name as its teacher name, or "" when the subject is
	 * not found.
	 */
	public ArrayList<VideoInfo> loadExamRecords(Context context,
			String userId, String subjectId) {
		ArrayList<VideoInfo> examRecordList = new ArrayList<VideoInfo>();
		String subjectName = "";
		String schSql = "select subjectname from c_subject where subjectid  = ?";
		Cursor c1 = db.rawQuery(schSql, new String[] { String.valueOf(subjectId) });
		if (c1.moveToNext()) {
			subjectName = c1.getString(0);
		}
		c1.close();

		try {
			String returnValue = context.getFilesDir().getAbsolutePath();
			// Archives live under the app's files directory at exam_temp/_<userId>/_<subjectId>;
			// when that directory is missing only database records are returned.
			File exam_temp_dir = new File(returnValue + "/exam_temp" + "/_"
					+ userId + "/_" + subjectId);
			if (exam_temp_dir.exists() && exam_temp_dir.isDirectory()) {
				String[] picList = exam_temp_dir.list();
				for (String f : picList) {
					String archivePath = null;
					// Each entry name is split on underscores and needs at least three parts: for
					// "a_b_c_d" the record reads file a_b_c, subtitle a, videoTitle b and
					// coverImage c. A shorter name throws inside the try, which ends the disk scan
					// but still lets the database rows load.
					String[] pagename = f.split("_");
					archivePath = exam_temp_dir.getPath() + "/" + pagename[0]
							+ "_" + pagename[1] + "_" + pagename[2];
					File mp = new File(archivePath);
					VideoInfo record = new VideoInfo();

					record.sortOrder = 0;
					// The study date is the last-modified time of the rebuilt path, written in the
					// pattern DateOrderComparator parses.
					record.setStudyDate(formatFileTime(mp));
					record.setSubtitle(pagename[0]);
					record.coverImage = pagename[2];
					record.videoTitle = pagename[1];
					record.setTeacherName(subjectName);
					examRecordList.add(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Score rows map by position: paperid to videoTitle, papername to subtitle, rightNum to
		// videoCode, errNum to videoUrl, createtime to studyDate and flag to coverImage, with the
		// numbers turned into text.
		String sql = "select a.paperid,a.papername,a.courseid,a.rightNum,a.errNum,a.createtime,"
				+ "a._id,a.flag from qz_member_paper_score as a  where a.subjectid = ? and a.userid = ? "
				+ " order by a.createtime asc";
		Cursor c = db.rawQuery(sql, new String[] { subjectId, userId });
		while (c.moveToNext()) {
			VideoInfo record = new VideoInfo();
			record.sortOrder = 1;
			record.videoTitle = c.getString(0);
			record.setSubtitle(c.getString(1));
			record.videoCode = c.getInt(3) + "";
			record.videoUrl = c.getInt(4) + "";
			record.setStudyDate(c.getString(5));
			record.coverImage = c.getInt(7) + "";
			record.setTeacherName(subjectName);
			examRecordList.add(record);
		}
		c.close();
		// Collections.sort is stable, so records with equal times keep insertion order, putting
		// disk archives before score rows of the same second; records whose dates don't parse go
		// to the end.
		Collections.sort(examRecordList, new DateOrderComparator());
		return examRecordList;
	}

	/**
	 * Formats the file's last-modified time in the local time zone with the pattern the comparator
	 * parses; a missing file reports 0 from lastModified, so it formats as the epoch.
	 */
	public static String formatFileTime(File file) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(file.lastModified());
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(cal.getTime());
	}
}
