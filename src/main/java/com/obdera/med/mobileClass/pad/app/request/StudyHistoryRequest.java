/*
 * Volley GET request for a JSON object body. Parsing runs on Volley's worker thread, and
 * deliverResponse casts the result and forwards it to the listener when one is set.
 */
package com.obdera.med.mobileClass.pad.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

public class StudyHistoryRequest extends Request {
	private Response.Listener<JSONObject> listener;

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse succeeds only with a JSONObject.
		notifyListener((JSONObject) response);
	}

	public StudyHistoryRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	/**
	 * The body is parsed as a JSON object for the listener; a body that is not JSON is a
	 * ParseError.
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The response's cache headers decide how Volley caches the parsed object.
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	protected void notifyListener(JSONObject json) {
		if (this.listener != null) {
			this.listener.onResponse(json);
		}
	}
}
