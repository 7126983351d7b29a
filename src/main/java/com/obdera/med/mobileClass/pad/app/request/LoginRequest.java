package com.obdera.med.mobileClass.pad.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET request whose listener receives the response's "code" as a String. deliverResponse casts
 * the parsed result, so parseNetworkResponse must return a String or null.
 */
public class LoginRequest extends Request {
	private Response.Listener<String> listener;

	@Override
	protected void deliverResponse(Object response) {
		notifyListener((String) response);
	}

	public LoginRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	/**
	 * 只读取返回的 code，交给监听器; it is null when the body has no "code"
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String code = null;
		if (response != null) {
			try {
				// Decodes the body with the charset named in the response headers.
				String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				if (json != null) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						code = jsonObject.getString("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return Response.success(code, HttpHeaderParser.parseCacheHeaders(response));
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
