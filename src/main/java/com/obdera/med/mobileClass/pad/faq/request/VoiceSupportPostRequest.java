/*
 * Sends a Volley POST and turns the JSON reply into a small string map for the listener. The form
 * fields come from getParams, which returns the map created in the constructor.
 */
package com.obdera.med.mobileClass.pad.faq.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoiceSupportPostRequest extends Request{
	private Listener<Map<String, String>> listener;
	private Map<String, String> params;

	@Override
	protected void deliverResponse(Object response) {
		deliverResult((Map<String, String>) response);
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// The same map instance is returned on every call, so a caller can fill it through
		// getParams before the request is queued. Volley reads it when it builds the POST body.
		return params;
	}

	public VoiceSupportPostRequest(String url,
			Listener<Map<String, String>> listener,
			ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
	}

	@Override
	protected Response<Map<String, String>> parseNetworkResponse(
			NetworkResponse response) {
		Map<String, String> result = null;
		if (response != null) {
			try {
				String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				result = parseVoiceSupport(json);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Only an unsupported charset is caught here, and a null result is still delivered as a
		// success.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void deliverResult(Map<String, String> result){
		if(listener!=null){
			listener.onResponse(result);
		}
	}

	/**
	 * Reads code as a string. "0" gives code 0 plus msg, "1" gives only code 1, and any other
	 * code, missing key or bad JSON gives an empty map. Exceptions are swallowed without logging.
	 */
	private Map<String, String> parseVoiceSupport(String response) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(response);
			String code = object.getString("code");
			if ("0".equals(code)) {
				String msg = object.getString("msg");
				result.put("code", "0");
				result.put("msg", msg);
			} else if ("1".equals(code)) {
				result.put("code", "1");
			} 
		} catch (Exception e) {
		}
		return result;
	}

}
