package com.obdera.med.mobileClass.pad.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class StudyHistoryRequest extends Request {
	private Response.Listener<String> listener;

	@Override
	protected void deliverResponse(Object response) {
		notifyListener((String) response);
	}

	public StudyHistoryRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	/**
	 * The body is never read. Only cache headers are taken from the response, and the listener
	 * always receives null.
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(String string) {
		if (this.listener != null) {
			this.listener.onResponse(string);
		}
	}
}
