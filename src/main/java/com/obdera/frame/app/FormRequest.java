package com.obdera.frame.app;

import android.content.ContentValues;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Base of the account requests: the address is the settings' "courseapi" plus the interface key
 * named by the subclass; the parameters carry "time" and "pkey" = md5(subject + time +
 * PERSONAL_KEY); GET requests put them in the query, POST requests send them as a form.
 */
abstract class FormRequest<T> extends Request<T> {

	private final Response.Listener<T> listener;

	private final Map<String, String> params;

	FormRequest(int method, String interfaceKey, Map<String, String> params, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		// For GET the query is built here, so the signed time is the construction time; Volley
		// uses getParams only for a POST body.
		super(method, method == Method.GET ? StringUtil.buildUrl(endpoint(interfaceKey), params)
				: endpoint(interfaceKey), errorListener);
		this.listener = listener;
		this.params = params;
		// Signed replies are neither stored in nor served from Volley's cache.
		setShouldCache(false);
	}

	/** The address of an interface: "courseapi" + the value of its key. */
	static String endpoint(String interfaceKey) {
		Properties p = AppConfig.getInstance().getProperties();
		// The two values are joined with no separator; a missing key adds "".
		return p.getProperty("courseapi", "") + p.getProperty(interfaceKey, "");
	}

	/** A new parameter map holding time and pkey, the signature of subject. */
	static Map<String, String> signed(String subject) {
		Map<String, String> params = new HashMap<String, String>();
		// The same time string goes into the parameters and into the hash.
		String time = DateUtil.format(new Date());
		String key = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY", "");
		params.put("time", time);
		params.put("pkey", HashUtil.hash(subject + time + key));
		return params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected void deliverResponse(T response) {
		// Without a listener the parsed reply is dropped.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	static String body(NetworkResponse response) throws Exception {
		// Charset from the Content-Type header, UTF-8 when it names none.
		return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
	}

	/** Every field of a JSON reply as a String value ("code", "uid", "sid", ...). */
	/** The JSON answer as ContentValues, every field as a string. */
	static Response<ContentValues> parseValues(NetworkResponse response) {
		try {
			ContentValues values = toValues(new JSONObject(body(response)));
			return Response.success(values, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	static ContentValues toValues(JSONObject json) {
		ContentValues values = new ContentValues();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String name = keys.next();
			// optString turns numbers and booleans into text, e.g. {"code":0} gives "0".
			values.put(name, json.optString(name));
		}
		return values;
	}
}
