package com.obdera.med.mobileClass.pad.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;

/**
 * GET request whose listener receives a String. deliverResponse casts the parsed result to String.
 */
public class CourseInfoRequest extends Request {
	private Response.Listener<String> listener;

	@Override
	protected void deliverResponse(Object response) {
		notifyListener((String) response);
	}

	public CourseInfoRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	/**
	 * 交给监听器的结果始终为 null
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		if (response != null) {
			new ByteArrayInputStream(response.data);
		}
		return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * With a null listener the result is discarded.
	 */
	protected void notifyListener(String string) {
		if (this.listener != null) {
			this.listener.onResponse(string);
		}
	}

}
