package com.obdera.frame.app;

import android.app.Activity;
import android.content.ContentValues;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.obdera.lib.util.PhoneUtil;


import java.util.Map;

/**
 * Registers a student code: POST courseapi + REGISTER_INTERFACE, form username, password,
 * realName, phone, deviceid, time, pkey = md5(username + time + PERSONAL_KEY). The JSON reply is
 * delivered as ContentValues: code "0" registered, "-1" refused, "-2" the code exists.
 * The error listener comes before the result listener, as the caller passes them.
 */
public class RegisterRequest extends FormRequest<ContentValues> {

	public RegisterRequest(Activity activity, String userName, String password, String realName, String phone,
			Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		// Listeners are passed to super as result first, error second, the reverse of this
		// constructor.
		super(Method.POST, "REGISTER_INTERFACE", params(activity, userName, password, realName, phone), listener,
				errorListener);
	}

	private static Map<String, String> params(Activity activity, String userName, String password,
			String realName, String phone) {
		Map<String, String> params = signed(userName);
		params.put("username", userName);
		params.put("password", password);
		// A null realName is sent as ""; phone and the rest go in as given.
		params.put("realName", realName == null ? "" : realName);
		params.put("phone", phone);
		params.put("deviceid", PhoneUtil.getDeviceId(activity));
		return params;
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		// Reply fields come as text, e.g. code "-2" when the student code is taken.
		return parseValues(response);
	}
}
