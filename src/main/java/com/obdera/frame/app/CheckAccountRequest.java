package com.obdera.frame.app;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks whether a student code is taken: GET courseapi + CHECK_ACCOUNT_INTERFACE ?username, time,
 * pkey = md5(username + time + PERSONAL_KEY). Delivers the reply's "code": "-2" the code exists,
 * "0" it is free. The error listener comes before the result listener, as the caller passes them.
 */
public class CheckAccountRequest extends FormRequest<String> {

	public CheckAccountRequest(String userName, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		// GET: the parameters, with their time fixed here, go into the URL at construction. The
		// listeners are passed to super in its own order.
		super(Method.GET, "CHECK_ACCOUNT_INTERFACE", params(userName), listener, errorListener);
	}

	private static Map<String, String> params(String userName) {
		Map<String, String> params = signed(userName);
		params.put("username", userName);
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// A reply without "code" delivers ""; a body that is not JSON becomes a ParseError.
			String code = new JSONObject(body(response)).optString("code");
			return Response.success(code, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
}
