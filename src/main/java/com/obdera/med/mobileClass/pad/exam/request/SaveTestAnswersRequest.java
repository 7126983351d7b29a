/*
 * Builds a form POST that uploads answers for one point test rather than a paper. Alongside the
 * user id, time, a hash and the answers JSON, it looks up the board and cware ids for the point
 * test in ExamRecordStore. Volley sends the resulting map as the form body, and the reply is
 * discarded.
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
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.exam.entity.QuestionResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveTestAnswersRequest extends Request{

	private Context context;
	private HashMap<String,String> params;
	private int spendTime;
	
	@Override
	protected void deliverResponse(Object arg0) {
		notifyListener((Boolean)arg0);
	}
	
	public SaveTestAnswersRequest(Context context, String pointTestId,
			ArrayList<QuestionResult> answerResults, int spendTime,String courseId) {
		// The URL comes from examapi plus the point-test interface property; with a null error
		// listener no callback runs on failure.
		super(Method.POST, AppConfig.getInstance().getProperties().getProperty("examapi")
				+ AppConfig.getInstance().getProperties().getProperty("EXAM_SAVEPOINTTESTANSWERS_INTERFACE"), null);
		this.context = context;
		this.spendTime = spendTime;
		params = new HashMap<String, String>();
		// The same timestamp is hashed with the user id, pointTestId and private key, and is also
		// sent as time and as createTime.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String pkey = HashUtil.digest(PageExtra.getUserId()
				+pointTestId+ time
				+ AppPreference.getInstance().getPrivateKey());
		params.put("pointTestID", pointTestId);
		params.put("courseID", courseId);
		// Each lookup opens its own ExamRecordStore on the given context; both are keyed by
		// pointTestId.
		params.put("boardID", new ExamRecordStore(context).findBoardIdByPoint(pointTestId));
		params.put("cwareID", new ExamRecordStore(context).findCwareIdByPoint(pointTestId));
		params.put("uid", PageExtra.getUserId());
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("platformSource", AppConfig.getInstance().getProperties().getProperty("platformsource"));
		// Must come after spendTime is assigned, because buildAnswersJson puts that field at the
		// top of the JSON.
		params.put("quesitonInfo", buildAnswersJson(answerResults,time));
	}
	
	@Override
	protected Map<String,String> getParams() throws com.android.volley.AuthFailureError{
		return params;
    };
    
	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse arg0) {
		// Returns false for any reply; the empty notifyListener means nothing is delivered to
		// callers.
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(
				arg0));
	}
	
	protected void notifyListener(Boolean bool) {

	}
	
	public String buildAnswersJson(ArrayList<QuestionResult> questionResults,String time) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("spendTime", spendTime);
			jsonObject.put("createTime", time);
			JSONArray jsonArray = new JSONArray();
			try {
				for (QuestionResult result : questionResults) {
					// Only answered questions go into the array; each entry carries questionID,
					// userAnswer and its own spendTime, e.g.
					// {"questionID":"q1","userAnswer":"B","spendTime":12}.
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
