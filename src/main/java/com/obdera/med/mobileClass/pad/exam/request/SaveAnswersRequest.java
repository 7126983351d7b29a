/*
 * Builds a form POST that uploads a user's answers to one exam paper. The constructor gathers ids
 * from the Paper, the user id, a timestamp, a hash over those plus the stored private key, and a
 * JSON string of answers; getParams then hands that map to Volley as the body. The response body
 * is ignored.
 */
package com.obdera.med.mobileClass.pad.exam.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.exam.entity.QuestionResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveAnswersRequest extends Request{

	private Context context;
	private HashMap<String,String> params;
	private int spendTime;
	
	@Override
	protected void deliverResponse(Object arg0) {
		notifyListener((Boolean)arg0);
	}
	
	public SaveAnswersRequest(Context context, Paper paper,
			ArrayList<QuestionResult> answerResults, int spendTime,String courseId) {
		// The URL is the examapi property followed by the interface path; the error listener is
		// null, so no error callback runs on failure.
		super(Method.POST,AppConfig.getInstance().getProperties().getProperty("examapi")
				+ AppConfig.getInstance().getProperties().getProperty("EXAM_SAVEANSWERS_INTERFACE"), null);
		this.context = context;
		// spendTime must be stored before buildAnswersJson runs below, since the JSON reads this
		// field.
		this.spendTime = spendTime;
		params = new HashMap<String, String>();
		// This one time string, in the device's default time zone, goes into the hash, the time
		// parameter and the JSON createTime, so all three match.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String pkey = HashUtil.digest(PageExtra.getUserId()
				+ paper.getPaperViewID() +time
				+ AppPreference.getInstance().getPrivateKey());
		params.put("siteCourseID", paper.getCourseID());
		params.put("courseID", courseId);
		params.put("centerID", paper.getCenterID());
		params.put("paperViewID", paper.getPaperViewID());
		params.put("uid", PageExtra.getUserId());
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("platformSource", AppConfig.getInstance().getProperties().getProperty("platformsource"));
		params.put("quesitonInfo", buildAnswersJson(paper, answerResults,time));
	}
	
	@Override
	protected Map<String,String> getParams() throws com.android.volley.AuthFailureError{
		return params;
    };
    
	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse arg0) {
		// Always succeeds with false whatever the server returned; notifyListener below does
		// nothing with it.
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(
				arg0));
	}
	
	protected void notifyListener(Boolean bool) {

	}
	
	public String buildAnswersJson(Paper paper, ArrayList<QuestionResult> questionResults,String time) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("spendTime", spendTime);
			jsonObject.put("createTime", time);
			JSONArray jsonArray = new JSONArray();
			try {
				for (QuestionResult result : questionResults) {
					// Results with a null or empty answer are skipped, so unanswered questions are
					// not sent; answers A, empty and C give a two-element array.
					if (!TextUtils.isEmpty(result.getUserAnswer())) {
						JSONObject object = new JSONObject();
						object.put("questionID", result.getQuestionID());
						object.put("userAnswer", result.getUserAnswer());
						object.put("spendTime", result.getSpendTime());
						jsonArray.put(object);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			jsonObject.put("answers", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
}
