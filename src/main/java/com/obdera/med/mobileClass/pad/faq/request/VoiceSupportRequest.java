/*
 * Asks the server by GET whether voice is supported and turns the JSON reply into a string map.
 * parseNetworkResponse decodes the body using the header charset and calls parseVoiceSupport.
 * deliverResponse passes the map to the listener.
 */
package com.obdera.med.mobileClass.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoiceSupportRequest extends Request{
	private Listener<Map<String, String>> listener;

	@Override
	protected void deliverResponse(Object response) {
		deliverResult((Map<String, String>) response);
	}

	public VoiceSupportRequest(String url,
			Listener<Map<String, String>> listener,
			ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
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
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void deliverResult(Map<String, String> result){
		if(listener!=null){
			listener.onResponse(result);
		}
	}

	/**
	 * Codes "0" and "-2" map to code plus msg. Code "1" maps to code plus boardID and isVoice,
	 * read from the nested resultValue object. For example,
	 * {code:"1",resultValue:{boardID:"b",isVoice:"v"}} yields code=1, boardID=b and isVoice=v.
	 */
	private static Map<String, String> parseVoiceSupport(String response) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(response);
			String code = object.getString("code");
			if ("0".equals(code)) {
				String msg = object.getString("msg");
				result.put("code", "0");
				result.put("msg", msg);
			} else if ("1".equals(code)) {
				JSONObject valueObj = object.getJSONObject("resultValue");
				String boardId = valueObj.getString("boardID");
				String isVoice = valueObj.getString("isVoice");
				result.put("boardID", boardId);
				result.put("isVoice", isVoice);
				result.put("code", "1");
			} else if("-2".equals(code)){
				String msg = object.getString("msg");
				result.put("code", "-2");
				result.put("msg", msg);
			}
		} catch (Exception e) {
			// In each branch every value is read before anything is put, so a missing key or bad
			// JSON is logged and an empty map is returned. Any other code value also yields an
			// empty map.
			Logger.error("WhetherSupportVoice",
					"Exception:" + e.toString());
		}
		return result;
	}

}
