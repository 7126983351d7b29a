/*
 * Volley runs the parse step on its worker thread, building CwQuestionInfo objects there.
 * deliverResponse casts the result back to the list and passes it to the listener if one was
 * given.
 */
package com.obdera.med.mobileClass.pad.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.obdera.med.mobileClass.pad.app.entity.CwQuestionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GET request for the user's course keys on this device. The listener receives one entry per
 * course of the response's "courseList" ({courseID, downLoad}), empty unless "code" is 1.
 */
public class CourseInfoRequest extends Request {
	private Response.Listener<ArrayList<CwQuestionInfo>> listener;

	@Override
	protected void deliverResponse(Object response) {
		// The unchecked cast holds because parseNetworkResponse succeeds only with an ArrayList.
		notifyListener((ArrayList<CwQuestionInfo>) response);
	}

	public CourseInfoRequest(String url, Response.Listener<ArrayList<CwQuestionInfo>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	/**
	 * 解析课程密钥列表; a body that is not JSON is a ParseError
	 */
	@Override
	protected Response<ArrayList<CwQuestionInfo>> parseNetworkResponse(NetworkResponse response) {
		// Created before parsing, so a valid body with another code or no courseList still
		// delivers an empty list rather than an error.
		ArrayList<CwQuestionInfo> infos = new ArrayList<CwQuestionInfo>();
		try {
			// Decoded with the charset named in the Content-Type header.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject object = new JSONObject(json);
			JSONArray courses = object.optJSONArray("courseList");
			// optString compares code as text, so numeric 1 and "1" both match; array entries that
			// are not objects are skipped.
			if ("1".equals(object.optString("code")) && courses != null) {
				for (int i = 0; i < courses.length(); i++) {
					JSONObject course = courses.optJSONObject(i);
					if (course != null) {
						CwQuestionInfo info = new CwQuestionInfo();
						// Course ids are trimmed; downLoad is stored as raw text and is empty when
						// absent.
						info.setCourseId(course.optString("courseID").trim());
						info.setAllowDownload(course.optString("downLoad"));
						infos.add(info);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including an unsupported charset, becomes a ParseError that goes to the
			// error listener.
			return Response.error(new ParseError(e));
		}
		return Response.success(infos, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(ArrayList<CwQuestionInfo> infos) {
		if (this.listener != null) {
			this.listener.onResponse(infos);
		}
	}

}
