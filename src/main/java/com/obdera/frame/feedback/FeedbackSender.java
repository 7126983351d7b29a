/*
 * Builds the feedback form, signs it and posts it through the application's Volley queue; the
 * reply alone decides whether the feedback screen closes.
 */
package com.obdera.frame.feedback;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.widget.ToastUtil;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Sends the user's feedback: POST wwwapi + FEEDBACK_INTERFACE, form phone, content, version,
 * deviceid, time, pkey = md5(phone + time + PERSONAL_KEY). A JSON reply with code "1" counts as
 * received: a toast thanks the user and the screen closes; anything else shows the failure toast
 * and the screen stays.
 */
public class FeedbackSender {

	private final Activity activity;

	public FeedbackSender(Activity activity) {
		this.activity = activity;
	}

	public void send(String phone, String content) {
		Properties p = AppConfig.getInstance().getProperties();
		String url = p.getProperty("wwwapi", "") + p.getProperty("FEEDBACK_INTERFACE", "");
		// The time string is taken once and used both as a form field and inside pkey, so the two
		// always match.
		String time = DateUtil.format(new Date());
		final Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("content", content);
		params.put("version", PhoneUtil.getVersionName(activity));
		params.put("deviceid", PhoneUtil.getDeviceId(activity));
		params.put("time", time);
		// Missing properties default to "": without PERSONAL_KEY only phone + time is hashed, and
		// without wwwapi the URL is FEEDBACK_INTERFACE alone.
		params.put("pkey", HashUtil.hash(phone + time + p.getProperty("PERSONAL_KEY", "")));
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Volley delivers on the main thread, so the toast and finish run here directly;
				// the screen ends only when the reply counts as received.
				if (isReceived(response)) {
					ToastUtil.show(activity, "反馈提交成功，谢谢您的支持");
					activity.finish();
				} else {
					ToastUtil.show(activity, "反馈提交失败，请稍后重试");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors and non-2xx statuses land here and get the same failure toast as
				// a reply that was not received.
				ToastUtil.show(activity, "反馈提交失败，请稍后重试");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads this map to build the form-encoded POST body, so the fields filled
				// in above are exactly what is sent.
				return params;
			}
		};
		// Uncached, so every submission goes to the server instead of being answered from a stored
		// reply.
		request.setShouldCache(false);
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	static boolean isReceived(String response) {
		try {
			// {"code":"1"} and {"code":1} both give true, since optString turns the number into
			// "1"; a missing code gives "" and false, and text that is not JSON throws and gives
			// false.
			return "1".equals(new JSONObject(response).optString("code"));
		} catch (Exception e) {
			return false;
		}
	}
}
