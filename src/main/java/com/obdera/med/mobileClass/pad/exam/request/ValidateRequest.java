/*
 * Volley GET request that passes the whole response body to ValidateThread, which saves the
 * questions and signals the handler with message 8 or 9; the Boolean delivered to the listener is
 * always false.
 */
package com.obdera.med.mobileClass.pad.exam.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class ValidateRequest extends Request {
	/**
	 * handler and context are package-visible because ValidateThread reads them from the request.
	 */
	Handler handler;
	Context context;
	private Response.Listener<Boolean> listener;
	
	@Override
	protected void deliverResponse(Object response) {
		notifyListener((Boolean) response);
	}

	public ValidateRequest(Handler handler, Context context, String url, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.handler = handler;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			String content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			
			// Runs even for an empty body; the thread then picks message 8 or 9 from what the
			// store returns.
			new ValidateThread(this, content).start();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Response.success(false, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	protected void notifyListener(Boolean response) {
		if(listener != null){
			listener.onResponse(response);
		}
	}

}
