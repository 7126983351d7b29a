/*
 * Parses server JSON for exam papers, paper parts, questions, options and point-test questions,
 * and writes them to the local SQLite database through QuizDbWriter; each public import runs
 * inside one transaction on the shared DBManager database. The HTML of each question stem, answer,
 * analysis and option first passes through localizeImages, which rewrites quoted image URLs to
 * local file paths and returns the URL-to-path map that the caller passes to FileDownloader. The
 * singleton keeps the last Context given to getInstance in a static field, and loadPaperViews
 * needs it to read the saved papers back, so getInstance must be called with a context before that
 * method.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.DBManager;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.FileDownloader;
import com.obdera.med.mobileClass.pad.exam.entity.ExamDetail;
import com.obdera.med.mobileClass.pad.exam.entity.ExamItem;
import com.obdera.med.mobileClass.pad.exam.entity.ExamPaper;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.entity.Question;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的json并保存到数据库
 */
public class PaperJsonStore {

	/**
	 * Eager singleton; every caller shares this one instance and the static context below.
	 */
	private static PaperJsonStore instance = new PaperJsonStore();
	// 上下文
	private static Context appContext;

	private PaperJsonStore() {
	}

	/**
	 * Each call replaces the static context, so the most recent caller's context is the one that
	 * loadPaperViews later passes to ExamRecordStore.
	 */
	public static PaperJsonStore getInstance(Context context) {
		appContext = context;
		return instance;
	}

	/**
	 * 保存试卷列表并返回该中心的试卷
	 * 
	 * @param centerID
	 * @return
	 */
	public List<Paper> loadPaperViews(String json, String centerID) {
		// Paper rows and part rows are written in one transaction, and the returned list comes
		// from a fresh database read after endTransaction, not from the objects built here.
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		db.beginTransaction();
		ArrayList<Paper> paperList = new ArrayList<Paper>();
		try {
			JSONObject jobject = new JSONObject(json);
			String courseID = jobject.optString("courseID");
			// Stored papers for the center are deleted only when paperViewList is present, so a
			// response without that key leaves the stored list as it is, while part rows can still
			// be added.
			if (jobject.has("paperViewList")) {
				JSONArray jpapers = jobject.optJSONArray("paperViewList");
				// 试卷数据
				new QuizDbWriter().deletePapersByCenter(db, centerID);
				int jpsize = jpapers.length();
				for (int i = 0; i < jpsize; i++) {
					JSONObject jpaper = jpapers.optJSONObject(i);
					if (jpaper != null) {
						Paper paper = new Paper();
						// The paper name is taken from the top-level courseID, the same for every
						// paper in the response, while the course ID comes from each entry's
						// siteCourseID.
						paper.setPaperName(courseID);
						paper.setCourseID(jpaper.optString("siteCourseID"));
						// The paper type holds the contestTimeLimit integer; optInt gives 0 when
						// the key is missing.
						paper.setPaperType(jpaper.optInt("contestTimeLimit"));
						paper.setPaperOpenStatus(jpaper.optString("paperOpenStatus"));
						paper.setChapterID(jpaper.optString("chapterID"));
						paper.setCenterID(jpaper.optString("centerID"));
						paper.setTotalScore(jpaper.optString("totalscore"));
						paper.setPaperYear(jpaper.optString("paperyear"));
						paper.setPaperViewID(jpaper.optString("paperViewID"));
						paper.setPaperID(jpaper.optString("paperID"));
						paper.setPaperViewName(jpaper.optString("paperViewName"));
						paper.setSequence(jpaper.optInt("sequence"));
						paper.setStatus(jpaper.optString("status"));
						paper.setCreateTime(jpaper.optString("createTime"));
						paper.setQuesNum(jpaper.optInt("quesNum"));
						paperList.add(paper);
						new QuizDbWriter().savePaper(db, paper);
					}
				}
			}
			// 试卷结构
			ArrayList<ExamDetail> details = new ArrayList<ExamDetail>();
			if (jobject.has("paperPartInfo")) {
				JSONArray jq = jobject.optJSONArray("paperPartInfo");
				int jqsize = jq.length();
				for (int i = 0; i < jqsize; i++) {
					JSONObject j = jq.optJSONObject(i);
					if (j != null) {
						ExamDetail detail = new ExamDetail();
						// Parts are kept in generic ExamDetail fields: code is the partID, title
						// the part name, name the paperID, value the sequence and remark the view
						// type.
						detail.setCode(j.optString("partID"));
						detail.setTitle(j.optString("partName"));
						detail.setName(j.optString("paperID"));
						detail.setValue(j.optString("sequence"));
						detail.setRemark(j.optString("quesViewType"));
						details.add(detail);
						new QuizDbWriter().savePaperPart(db, detail);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error is only logged and the transaction is still marked successful, so rows
			// saved before the failing element are committed.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Reads back through ExamRecordStore using the context stored by getInstance.
		return new ExamRecordStore(appContext).findPapersByCenter(centerID);
	}

	/**
	 * Returns true only when the response code is "1" and questionInfoList, questionOptionList and
	 * paperQuestionList were all read to the end; any exception is logged, and rows written before
	 * it are still committed because setTransactionSuccessful runs after the catch.
	 */
	public boolean saveQuestions(String json) {
		boolean flag = false;
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		db.beginTransaction();
		try {
			QuizDbWriter quizDbWriter = new QuizDbWriter();
			Properties properties = AppConfig.getInstance().getProperties();
			// The local image directory is the external storage root joined with the imagepath
			// property from AppConfig.
			String imagepath = Environment.getExternalStorageDirectory().getPath() + File.separator + properties.getProperty("imagepath");
			JSONObject jobject = new JSONObject(json);
			if ("1".equals(jobject.optString("code"))) {
				// getJSONArray throws when the key is missing, which ends the import in the outer
				// catch with the flag still false.
				JSONArray questionInfoList = jobject.getJSONArray("questionInfoList");

				int questionInfoListSize = questionInfoList.length();
				for (int i = 0; i < questionInfoListSize; i++) {
					ExamPaper paper = new ExamPaper();
					JSONObject question = questionInfoList.getJSONObject(i);
					paper.setSubjectId(question.optString("questionID"));
					paper.setChapterName(question.optString("parentID")); // 父题ID
					// getInt throws on a missing or non-numeric quesTypeID, which stops all
					// remaining questions.
					paper.setQuestionCount(question.getInt("quesTypeID"));
					paper.setDifficultyLevel(question.optString("quesViewType")); // 题型

					// 题干解析
					HashMap<String, Object> questionStem = localizeImages(question.optString("content"), imagepath);
					// Question text is kept in generic ExamPaper fields: the stem HTML goes into
					// paperStatus, the answer into startTime and the analysis into endTime, each
					// after its image URLs are rewritten to local paths.
					paper.setPaperStatus((String) questionStem.get("html"));
					// Each collected URL is handed to FileDownloader with its local target path,
					// which the rewritten HTML already points at.
					for (Map.Entry<String, String> e : ((HashMap<String, String>) questionStem.get("map")).entrySet()) {
						FileDownloader.download(e.getKey(), e.getValue());
					}

					// 答案解析
					HashMap<String, Object> answerA = localizeImages(question.optString("answer"), imagepath);
					paper.setStartTime((String) answerA.get("html"));
					for (Map.Entry<String, String> e : ((HashMap<String, String>) answerA.get("map")).entrySet()) {
						FileDownloader.download(e.getKey(), e.getValue());
					}

					// 题解解析
					HashMap<String, Object> answerB = localizeImages(question.optString("analysis"), imagepath);
					paper.setEndTime((String) answerB.get("html"));
					for (Map.Entry<String, String> e : ((HashMap<String, String>) answerB.get("map")).entrySet()) {
						FileDownloader.download(e.getKey(), e.getValue());
					}

					try {
						paper.setTeacherName(question.optString("limitMinute")); // 限时
					} catch (Exception e) {
						e.printStackTrace();
					}

					// optString returns an empty string for a missing score, and Float.valueOf
					// then throws, so a question without a numeric score ends the rest of the
					// import.
					paper.setAverageScore(Float.valueOf(question.optString("score"))); // 题分值
					paper.setDescription(question.optString("createTime"));// 创建时间
					try {
						paper.setExamName(question.optString("splitScore"));// 分项分值
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						paper.setExamTitle(question.optString("status"));// 状态
					} catch (Exception e) {
						e.printStackTrace();
					}
					paper.setSummary(question.optString("creator")); // 创建人
					try {
						paper.setTip(question.optString("modifyStatus")); // 修改状态
					} catch (Exception e) {
						e.printStackTrace();
					}
					quizDbWriter.saveQuestion(db, paper);
				}
				// Options are read only after all questions are written, and are tied to their
				// question by the questionID stored as the option code.
				JSONArray questionOptionList = jobject.getJSONArray("questionOptionList");
				// 遍历选项
				int questionOptionLength = questionOptionList.length();
				for (int i = 0; i < questionOptionLength; i++) {
					ExamItem option = new ExamItem();
					JSONObject questionOption = questionOptionList.getJSONObject(i);
					option.setCode(questionOption.optString("questionID"));
					HashMap<String, Object> map = localizeImages(questionOption.optString("quesOption"), imagepath);
					option.setDescription((String) map.get("html"));
					for (Map.Entry<String, String> e : ((HashMap<String, String>) map.get("map")).entrySet()) {
						FileDownloader.download(e.getKey(), e.getValue());
					}
					option.setName(questionOption.optString("sequence"));
					option.setValue(questionOption.optString("quesValue"));
					quizDbWriter.saveQuestionOption(db, option);

				}
				JSONArray paperQuestionList = jobject.getJSONArray("paperQuestionList");

				int paperQuestionListSize = paperQuestionList.length();
				for (int i = 0; i < paperQuestionListSize; i++) {
					Question question = new Question();
					JSONObject paperQuestion = paperQuestionList.getJSONObject(i);
					// Paper-to-question links reuse the Question entity's fields: questionType
					// holds the paper ID, difficulty the part ID, answer the parent ID, and
					// optionA to optionE the limit, score, sequence, create time, split score and
					// creator.
					question.setQuestionID(paperQuestion.optString("questionID")); // 题ID
					question.setQuestionType(paperQuestion.optString("paperID")); // 卷ID

					question.setDifficulty(paperQuestion.optString("partID")); // 部分ID

					question.setAnswer(paperQuestion.optString("parentID")); // 题父ID

					question.setAnalysis(paperQuestion.optString("limitMinute")); // 限时
					question.setOptionA(paperQuestion.optString("score")); // 分值
					question.setOptionB(paperQuestion.optString("sequence")); // 序号
					question.setOptionC(paperQuestion.optString("createTime")); // 创建时间
					question.setOptionD(paperQuestion.optString("splitScore")); // 分项分值
					question.setOptionE(paperQuestion.optString("creator")); // 创建人
					quizDbWriter.savePaperQuestion(db, question);
				}
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return flag;
	}

	/**
	 * Imports point-test questions whose options are nested inside each question, and links each
	 * question to the pointTestID; unlike saveQuestions it reports no result, and like it, it
	 * commits whatever was written before an exception.
	 */
	public void saveQuestionList(String json) {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		db.beginTransaction();
		List<String> idlist = new ArrayList<String>();
		try {
			QuizDbWriter quizDbWriter = new QuizDbWriter();
			Properties properties = AppConfig.getInstance().getProperties();
			String imagepath = Environment.getExternalStorageDirectory().getPath() + File.separator + properties.getProperty("imagepath");
			JSONObject jobject = new JSONObject(json);
			String pointID = jobject.optString("pointTestID"); // 知识点测试ID
			if (jobject.has("questionsList")) {
				JSONArray questionList = jobject.getJSONArray("questionsList");
				int questionListSize = questionList.length();
				for (int i = 0; i < questionListSize; i++) {
					ExamPaper paper = new ExamPaper();
					JSONObject question = questionList.getJSONObject(i);
					paper.setSubjectId(question.optString("questionID"));
					paper.setChapterName(question.optString("parentID")); // 父题ID
					paper.setQuestionCount(question.getInt("quesTypeID"));
					// The question type text here comes from viewTypeName, where saveQuestions
					// reads quesViewType.
					paper.setDifficultyLevel(question.optString("viewTypeName")); // 题型
					// 题干解析
					HashMap<String, Object> questionStem = localizeImages(question.optString("content"), imagepath);
					paper.setPaperStatus((String) questionStem.get("html"));
					for (Map.Entry<String, String> e : ((HashMap<String, String>) questionStem.get("map")).entrySet()) {
						FileDownloader.download(e.getKey(), e.getValue());
					}
					// 答案解析
					HashMap<String, Object> answerA = localizeImages(question.optString("answer"), imagepath);
					paper.setStartTime((String) answerA.get("html"));
					for (Map.Entry<String, String> e : ((HashMap<String, String>) answerA.get("map")).entrySet()) {
						FileDownloader.download(e.getKey(), e.getValue());
					}
					// 题解解析
					HashMap<String, Object> answerB = localizeImages(question.optString("analysis"), imagepath);
					paper.setEndTime((String) answerB.get("html"));
					for (Map.Entry<String, String> e : ((HashMap<String, String>) answerB.get("map")).entrySet()) {
						FileDownloader.download(e.getKey(), e.getValue());
					}
					try {
						paper.setTeacherName(question.optString("limitMinute")); // 限时
					} catch (Exception e) {
						e.printStackTrace();
					}
					paper.setAverageScore(Float.valueOf(question.optString("score"))); // 题分值
					paper.setDescription(question.optString("createTime"));// 创建时间
					try {
						paper.setExamName(question.optString("splitScore"));// 分项分值
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						paper.setExamTitle(question.optString("status"));// 状态
					} catch (Exception e) {
						e.printStackTrace();
					}
					paper.setSummary(question.optString("creator")); // 创建人
					try {
						paper.setTip(question.optString("modifyStatus")); // 修改状态
					} catch (Exception e) {
						e.printStackTrace();
					}
					idlist.add(paper.getSubjectId());
					quizDbWriter.saveQuestion(db, paper);
					// The point link stores the quesTypeID integer converted to a string.
					quizDbWriter.savePointQuestion(db, paper.getSubjectId(), pointID, paper.getQuestionCount() + "");
					// 遍历选项
					if (question.has("optionList")) {
						JSONArray optionList = question.getJSONArray("optionList");
						int optionListSize = optionList.length();
						for (int j = 0; j < optionListSize; j++) {
							ExamItem option = new ExamItem();
							JSONObject questionOption = optionList.getJSONObject(j);
							option.setCode(questionOption.optString("questionID"));
							HashMap<String, Object> map = localizeImages(questionOption.optString("quesOption"), imagepath);
							option.setDescription((String) map.get("html"));
							for (Map.Entry<String, String> e : ((HashMap<String, String>) map.get("map")).entrySet()) {
								FileDownloader.download(e.getKey(), e.getValue());
							}
							option.setName(questionOption.optString("sequence"));
							option.setValue(questionOption.optString("quesValue"));
							quizDbWriter.saveQuestionOption(db, option);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 图片本地化
	 * 
	 * @param content
	 *            原数据
	 * @param saveImagePath
	 *            保存路径
	 */
	public static HashMap<String, Object> localizeImages(String content, String saveImagePath) {
		// Returns a map whose "html" entry is the content after URL replacement and whose "map"
		// entry maps each original URL to its local path.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> imgMap = new HashMap<String, String>();
		Pattern ptn = Pattern.compile("\"((http://)([^\"]+.[g|j|G|J][i|p|I|P][f|g|F|G]))\"");
		Matcher match = ptn.matcher(content);
		// Content with no matching URL comes back unchanged with an empty map.
		while (match.find()) {
			String imgPath = imgMap.get(match.group(1));
			if (imgPath == null || "" == imgPath) {
				// 本地文件名采用url的HASH值
				imgPath = saveImagePath + "/" + HashUtil.hash(match.group(1)) + ".gif";
				imgMap.put(match.group(1), imgPath);
			}
			// replace swaps every occurrence of that URL at once; the matcher still scans the
			// original text, so a repeated URL reuses the path already stored in imgMap.
			content = content.replace(match.group(1), imgPath);
		}
		map.put("html", content);
		map.put("map", imgMap);
		return map;
	}
}
