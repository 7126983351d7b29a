/*
 * Volley GET request that reduces the response body to its "code" field and hands that string to
 * the listener on delivery.
 */
package com.obdera.med.mobileClass.pad.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyActionRequest extends Request {
	private Response.Listener<String> listener;

	@Override
	protected void deliverResponse(Object response) {
		notifyListener((String) response);
	}

	public StudyActionRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// code stays null for a null response, an unsupported charset or JSON without code. The
		// request still succeeds in those cases, so the listener must handle null.
		String code = null;
		if (response != null) {
			try {
				String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					// getString turns a numeric code into text; for example, 1 becomes "1".
					code = jsonObject.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Parsing always returns a success, so the error listener is never reached from this step.
		return Response.success(code, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(String string) {
		if (this.listener != null) {
			this.listener.onResponse(string);
		}
	}
}
