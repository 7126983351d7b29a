/*
 * Volley request base that hands parsed results to an optional listener and decodes response bytes
 * to text using the charset from the response headers; subclasses supply parseNetworkResponse.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public abstract class DataRequest<T> extends Request<T> {
	protected Response.Listener listener;
	protected Context context;

	public DataRequest(int method, String url, Response.ErrorListener errorListener,
			Response.Listener listener, Context context) {
		super(method, url, errorListener);
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void deliverResponse(T response) {
			if (listener != null) {
				listener.onResponse(response);
			}
	}

	/**
	 * Returns an empty string when decoding throws, so parsers receive "" rather than an
	 * exception.
	 */
	public String decodeBody(NetworkResponse response) {

		String dataString = "";
		try {
			dataString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataString;
	}
}
