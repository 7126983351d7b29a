package com.obdera.frame.app;

import android.app.Activity;
import android.content.ContentValues;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.obdera.lib.util.PhoneUtil;


import java.util.Map;

/**
 * Login with a student code and password: POST courseapi + LOGIN_INTERFACE, form username,
 * password, deviceid, time, pkey = md5(username + time + PERSONAL_KEY). The JSON reply is
 * delivered as ContentValues with every field as a String: code ("0" ok, "-1"/"-4" wrong
 * password, "-5" unknown code, "-12" too many devices), uid, sid, realName.
 */
public class AccountLoginRequest extends FormRequest<ContentValues> {

	public AccountLoginRequest(Activity activity, String userName, String password,
			Response.Listener<ContentValues> listener, Response.ErrorListener errorListener) {
		// "LOGIN_INTERFACE" is a settings key; FormRequest.endpoint appends its value to
		// courseapi.
		super(Method.POST, "LOGIN_INTERFACE", params(activity, userName, password), listener, errorListener);
	}

	private static Map<String, String> params(Activity activity, String userName, String password) {
		// Only userName goes into pkey; the other fields are added to the same map after it.
		Map<String, String> params = signed(userName);
		params.put("username", userName);
		params.put("password", password);
		params.put("deviceid", PhoneUtil.getDeviceId(activity));
		return params;
	}

	@Override
	protected Response<ContentValues> parseNetworkResponse(NetworkResponse response) {
		// Every field arrives as text, so code is compared as a String, e.g. "0", not 0.
		return parseValues(response);
	}
}
