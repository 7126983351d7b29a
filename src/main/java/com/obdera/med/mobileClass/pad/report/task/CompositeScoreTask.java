/*
 * Runs on its own thread and fetches four course reports one after another with HTTP GET, each
 * from the courseapi base plus an endpoint property, with the caller's params as the query string.
 * A fifth report is then built by ReportFetcher from the uid and courseID params. Each step runs
 * only if the previous one returned a body and its parse threw no exception. The first null body
 * or thrown parse error sends the empty message 21001 to the handler and stops. When every step
 * passes, one 21002 message carries a map of all five results to the handler's thread.
 */
package com.obdera.med.mobileClass.pad.report.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;
import com.obdera.med.mobileClass.pad.course.model.ApiResponse;
import com.obdera.med.mobileClass.pad.course.model.ChapterInfo;
import com.obdera.med.mobileClass.pad.course.model.CourseDetail;
import com.obdera.med.mobileClass.pad.course.model.StudyRecord;
import com.obdera.med.mobileClass.pad.course.model.TimedPoint;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CompositeScoreTask extends Thread {
	/**
	 * Sent unchanged as the query of all four requests; uid and courseID are also read back from
	 * it before the last step.
	 */
	private Map<String, String> params;
	/**
	 * Filled step by step by run and packed into the 21002 map at the end; a failure stops the
	 * chain and leaves the later results unset.
	 */
	private CourseDetail compositeScore;
	private ApiResponse examReport;
	private StudyRecord questionProgress;
	private TimedPoint cwareProgress;
	private ChapterInfo listenReport;
	private Context context;
	/**
	 * Receives only the codes 21001 and 21002; messages are posted to its looper, so results are
	 * read on that thread rather than this one.
	 */
	private Handler handler;

	public CompositeScoreTask(Context context, Handler handler, Map<String, String> params) {
		this.context = context;
		this.handler = handler;
		this.params = params;
	}

	// Loads each report part in turn; any failure sends 21001, full success sends 21002 with all parts
	@Override
	public void run() {
		String urlstr = AppConfig.getInstance().getProperties().getProperty("courseapi")
				+ AppConfig.getInstance().getProperties().getProperty("COMPOSITE_SCORE_INTERFACE");
		String json = httpGet(urlstr, params);
		if (json != null) {
			try {
				// parseCompositeScore catches its own JSON errors and stores them in the bean's
				// message. A code 0 reply or a malformed body therefore still yields a bean, and
				// the chain goes on.
				compositeScore = parseCompositeScore(json);
			} catch (Exception e) {
				compositeScore = new CourseDetail();
				compositeScore.setMessage("parseCompositeScoreResult:解析异常.");
				// Only the bare code reaches the handler on this path.
				handler.sendEmptyMessage(21001);
				return;
			}
			urlstr = AppConfig.getInstance().getProperties().getProperty("courseapi")
					+ AppConfig.getInstance().getProperties().getProperty("GET_QUESTION_PROGRESS_INTERFACE");
			json = httpGet(urlstr, params);
			if (json != null) {
				try {
					questionProgress = parseQuestionProgress(json);
				} catch (Exception e) {
					Logger.error("GetCompositeScoreTask", "parseQuestionProgressResult:解析异常!");
					questionProgress = new StudyRecord();
					questionProgress.setMessage("parseQuestionProgressResult:解析异常!");
					handler.sendEmptyMessage(21001);
					return;
				}
				urlstr = AppConfig.getInstance().getProperties().getProperty("courseapi")
						+ AppConfig.getInstance().getProperties().getProperty("GET_COURSE_PROGRESS_INTERFACE");
				json = httpGet(urlstr, params);
				if (json != null) {
					try {
						// Parsing here goes to the CourseDataParser obtained with the context; any
						// exception it throws ends the chain with 21001.
						cwareProgress = CourseDataParser.getInstance(context)
								.parseStudyProgress(json);
					} catch (Exception e) {
						Logger.error("GetCompositeScoreTask", "getCwareProgress:解析异常!");
						handler.sendEmptyMessage(21001);
						return;
					}
					urlstr = AppConfig.getInstance().getProperties().getProperty("courseapi")
							+ AppConfig.getInstance().getProperties().getProperty("GET_HEAR_COURS_INTERFACE");
					json = httpGet(urlstr, params);
					if (json != null) {
						try {
							listenReport = CourseDataParser.getInstance(context)
									.parseCourseStudyInfo(json);
						} catch (Exception e) {
							Logger.error("GetCompositeScoreTask", "getHearCours:解析异常!");
							handler.sendEmptyMessage(21001);
							return;
						}
						// Both values must be present because ReportFetcher builds its own signed
						// parameters from them; a missing one ends the task with 21001 even after
						// four reports have loaded.
						String uid = params.get("uid");
						String courseId = params.get("courseID");
						if (uid == null || courseId == null) {
							handler.sendEmptyMessage(21001);
							return;
						}
						// load makes three more blocking requests on this thread and returns the
						// response object created in ReportFetcher's constructor, so it is never
						// null. Its own failures are written into that object's message and do not
						// stop this task.
						examReport = new ReportFetcher(uid, courseId).load();

						// The handler has to read each result from msg.obj by these exact keys.
						Map<String, Object> result = new HashMap<String, Object>();
						result.put("AllReportInfo", compositeScore);
						result.put("QuestionProgressInfo", questionProgress);
						result.put("CwareProgress", cwareProgress);
						result.put("ListenReport", listenReport);
						result.put("ExamReportBean", examReport);
						// Message.obtain takes a message from the pool instead of allocating a new
						// one.
						Message msg = Message.obtain();
						msg.what = 21002;
						msg.obj = result;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(21001);
					}
				} else {
					cwareProgress = new TimedPoint();
					handler.sendEmptyMessage(21001);
				}
			} else {
				questionProgress = new StudyRecord();
				questionProgress.setMessage("网络获取的数据为null.");
				handler.sendEmptyMessage(21001);
			}
		} else {
			compositeScore = new CourseDetail();
			compositeScore.setMessage("网络获取的数据为null.");
			handler.sendEmptyMessage(21001);
		}
	}

	/**
	 * Maps the reply to a CourseDetail. Code "0" copies msg into the message, code "1" copies the
	 * five display fields, and any other code sets "other code". A missing key or bad JSON is
	 * logged, and its exception text becomes the message. The code is read with getString, which
	 * turns a numeric 1 into "1", so both forms match.
	 */
	private CourseDetail parseCompositeScore(String jsonStr) {
		CourseDetail cScoreBean = new CourseDetail();
		// run checks for null before calling, so this branch is only reached if the method is
		// called some other way.
		if (jsonStr == null) {

			cScoreBean.setMessage("获取网络数据为null");
		} else {
			try {
				JSONObject json = new JSONObject(jsonStr);
				String code = json.getString("code");
				if ("0".equals(code)) {
					cScoreBean.setMessage(json.getString("msg"));

				} else if ("1".equals(code)) {
					String score = json.getString("score");
					String lecture = json.getString("lecturePrompt");
					String teacherName = json.getString("teacherName");
					String imgurl = json.getString("imgurl");
					String prompt = json.getString("prompt");
					cScoreBean.setScore(score);

					cScoreBean.setLecturePrompt(lecture);
					cScoreBean.setTeacherName(teacherName);
					cScoreBean.setImgUrl(imgurl);
					cScoreBean.setPrompt(prompt);
				} else {
					cScoreBean.setMessage("other code");
				}
			} catch (Exception e) {
				Logger.error("GetCompositeScoreTask", e.toString());
				cScoreBean.setMessage(e.toString());
			}
		}
		return cScoreBean;
	}

	/**
	 * Follows the same code "0" / "1" / other pattern as parseCompositeScore. On code "1" it keeps
	 * the two percentages and the prompt as strings; errors are logged and stored in the message
	 * instead of thrown.
	 */
	private StudyRecord parseQuestionProgress(String str) {
		StudyRecord questionProgressBean = new StudyRecord();
		if (str == null) {

			questionProgressBean.setMessage("网络获取数据为null.");
		} else {
			try {
				JSONObject json = new JSONObject(str);
				String code = json.getString("code");
				if ("0".equals(code)) {
					questionProgressBean.setMessage(json.getString("msg"));

				} else if ("1".equals(code)) {
					String doQuestionPercent = json.getString("doQuestionPercent");
					String beatPeoplepPercent = json.getString("beatPeoplepPercent");
					String prompt = json.getString("prompt");
					questionProgressBean.setDoQuestionPercent(doQuestionPercent);
					questionProgressBean.setBeatPeoplePercent(beatPeoplepPercent);
					questionProgressBean.setPrompt(prompt);
				} else {
					questionProgressBean.setMessage("other code");
				}
			} catch (Exception e) {
				Logger.error("GetCompositeScoreTask", e.toString());
				questionProgressBean.setMessage(e.toString());
			}
		}

		return questionProgressBean;

	}

	/**
	 * Appends each param as &key=value, then turns the first & into ?. For example, {uid=7,
	 * courseID=3} gives url?uid=7&courseID=3, in the map's iteration order. An empty map leaves
	 * the URL unchanged. Spaces become %20; all other characters go out as given.
	 */
	public String httpGet(String url, Map<String, String> params) {
		String getUrl = url;
		String queryStr = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			queryStr += "&" + entry.getKey() + "=" + entry.getValue();
		}
		queryStr = queryStr.replaceFirst("&", "?");
		getUrl = getUrl + queryStr;
		getUrl = getUrl.replaceAll(" ", "%20");

		DefaultHttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// Connect timeout is 5 s and read timeout 10 s; a timeout throws into the catch, and
			// the method returns null.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet(getUrl);
			// execute blocks until the reply arrives, which is why the requests run on this worker
			// thread.
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = null;
			// Only status 200 yields a body. Any other status aborts the request and returns null,
			// which run handles the same way as a network failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = response.getEntity();
				String data = EntityUtils.toString(entity, "UTF-8");
				return data;
			} else {
				httpGet.abort();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is made for each call, and its connection manager is shut down here
			// once the request ends.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
