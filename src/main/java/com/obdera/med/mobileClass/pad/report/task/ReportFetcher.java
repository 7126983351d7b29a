/*
 * Collects one user's combined exam report for a course into a single ApiResponse through three
 * signed GET requests in a fixed order: exam accuracy, question progress, then the study schedule.
 * Each request gets freshly built parameters and is parsed in its own step. A code of 0 or a parse
 * failure is written into the response's message, and the remaining steps still run. load runs all
 * three on the calling thread and returns the object the constructor created.
 */
package com.obdera.med.mobileClass.pad.report.task;

import android.annotation.SuppressLint;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.course.model.ApiResponse;
import com.obdera.med.mobileClass.pad.course.model.ScoredItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportFetcher {
	private String uid;
	private String courseId;
	private ApiResponse report;
	/**
	 * Built once when the class loads, so AppConfig must already hold its properties before
	 * ReportFetcher is first used.
	 */
	public static final String questionReportUrl = AppConfig.getInstance().getProperties().getProperty("courseapi")
			+ AppConfig.getInstance().getProperties().getProperty("QUESTION_REPORT");
	public static final String progressUrl = AppConfig.getInstance().getProperties().getProperty("courseapi")
			+ AppConfig.getInstance().getProperties().getProperty("GET_QUESTION_PROGRESS_INTERFACE");
	public static final String assignUrl = AppConfig.getInstance().getProperties().getProperty("courseapi")
			+ AppConfig.getInstance().getProperties().getProperty("GET_QUESTUON_ASSIGN");
	// Chart colours, cycled over the courses that have a positive percentage
	private String[] colors = new String[] { "#ED545B", "#2F9FD8", "#FEC11C", "#FF8C00", "#FF1493",
			"#EEC900", "#EE82EE", "#DC143C", "#B22222", "#9B30FF", "#912CEE",
			"#8B0A50", "#836FFF", "#7FFF00", "#00B2EE" };

	public ReportFetcher(String uid, String courseId) {
		this.uid = uid;
		this.courseId = courseId;
		this.report = new ApiResponse();
	}

	/**
	 * Stores the first reply in reused ApiResponse fields: accuracy in price, average accuracy in
	 * discount, proficiency in progress, and situation and the two prompts in title, coverUrl and
	 * startDate. Any code other than 0 counts as success.
	 */
	private void loadExamReport() {
		Map<String, String> params = buildParams(uid, courseId);
		String result = httpGet(questionReportUrl, params);
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				// Assigns message rather than appending to it; the two later steps add their text
				// after this.
				report.message = "rReport():" + json.getString("msg") + "__";
			} else {
				// "87.5" parses to 87.5f. A missing or non-numeric value throws, so the catch
				// records the error and the fields after it stay unset.
				report.price = Float.parseFloat(json.getString("accuracy"));
				report.discount = Float.parseFloat(json.getString("avgaccuracy"));
				report.coverUrl = json.getString("accuracyPrompt");
				report.title = json.getString("situation");
				report.progress = Float.parseFloat(json.getString("proficiency"));
				report.startDate = json.getString("proficiencyPrompt");
			}
		} catch (Exception e) {
			report.message = "rReport():解析错误__";
			e.printStackTrace();
		}
	}

	private void loadProgress() {
		Map<String, String> params = buildParams(uid, courseId);
		String result = httpGet(progressUrl, params);
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				// Appends, so the exam step's text is kept, giving for example
				// "rReport():a__rProgress():b__".
				report.message += "rProgress():" + json.getString("msg") + "__";
			} else {
				// Reuses duration and rating for the two percentages and packageUrl for the
				// prompt.
				report.duration = Float.parseFloat(json.getString("doQuestionPercent"));
				report.rating = Float.parseFloat(json.getString("beatPeoplepPercent"));
				report.packageUrl = json.getString("prompt");
			}
		} catch (Exception e) {
			report.message += "rProgress():解析错误__";
			e.printStackTrace();
		}
	}

	private void loadSchedule() {
		Map<String, String> params = buildParams(uid, courseId);
		String result = httpGet(assignUrl,params);
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				report.message += "rTimeSchedule():" + json.getString("msg");
			} else {
				// Null JSON values fall back to 0 or an empty string here instead of throwing.
				report.size = Float.parseFloat(json.isNull("currentpercent")?"0":json.getString("currentpercent"));
				report.description = json.isNull("coursePrompt")?"":json.getString("coursePrompt");
				report.category = json.isNull("currentPrompt") ? "" : json.getString("currentPrompt");
				List<ScoredItem> data = new ArrayList<ScoredItem>();
				// studyList is required; without it the whole step goes to the catch, and sections
				// is not set.
				JSONArray list = json.getJSONArray("studyList");
				int len = list.length();
				for (int i = 0, index = 0; i < len; i++) {
					JSONObject obj = list.getJSONObject(i);
					if (!obj.isNull("percentage")) {
						// A fraction is scaled by 100, so "0.25" becomes 25.0. Entries that are
						// null or scale to 0 or less are skipped.
						float score = Float.parseFloat(obj.getString("percentage")) * 100;
						if (score > 0) {
							// index grows only for kept entries, so with 15 colours the 16th kept
							// course wraps back to the first colour.
							data.add(new ScoredItem(colors[index++ % colors.length], obj
									.getString("courseName"), score));
						}
					}
				}
				report.sections = data;
			}

		} catch (Exception e) {
			report.message += "rTimeSchedule():解析错误";
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: loadExamReport assigns message and the other two append, so running it later
	 * would erase their text.
	 */
	public ApiResponse load() {
		loadExamReport();
		loadProgress();
		loadSchedule();
		return report;
	}

	// Request parameters; pkey is hashed from uid, course id, time and the app key
	@SuppressLint("SimpleDateFormat")
	private Map<String,String> buildParams(String uid,String courseId) {
		Map<String,String> params = new HashMap<String,String>();
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		// Each call takes a new timestamp, so the three requests may carry different times, each
		// matching its own pkey.
		String sendTime = simpledateformat.format(new Date());
		String PKEY_KEY = AppPreference.getInstance().getPrivateKey();
		// The time sent is the same string fed into the hash.
		String pkey = HashUtil.hash(uid + courseId + sendTime + PKEY_KEY);
		params.put("pkey", pkey);
		params.put("time", sendTime);
		params.put("uid", uid);
		// The same user id is sent under both uid and userId.
		params.put("userId", uid);
		params.put("courseID", courseId);
		return params;
	}

	/**
	 * Builds the query and sets the timeouts the same way as the task's httpGet. On an exception
	 * it returns null from the catch, after which the finally still shuts the client down.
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
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpClient = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet(getUrl);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = null;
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
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
