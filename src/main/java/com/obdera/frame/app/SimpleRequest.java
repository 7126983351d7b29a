package com.obdera.frame.app;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.lib.util.PhoneUtil;

import java.util.Map;

/**
 * Reports a new session to the server: GET courseapi + SESSION_INTERFACE ?sid, deviceid, time,
 * pkey = md5(sid + time + PERSONAL_KEY). The reply body is delivered as it is; both listeners
 * may be null.
 */
public class SimpleRequest extends FormRequest<String> {

	public SimpleRequest(Context context, String sid, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// A null result listener is skipped by deliverResponse.
		super(Method.GET, "SESSION_INTERFACE", params(context, sid), listener, errorListener);
	}

	private static Map<String, String> params(Context context, String sid) {
		// pkey signs the sid; deviceid is added after.
		Map<String, String> params = signed(sid);
		params.put("sid", sid);
		params.put("deviceid", PhoneUtil.getDeviceId(context));
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is passed on as text; only a body that cannot be decoded with its charset
			// becomes a ParseError.
			return Response.success(body(response), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
}
