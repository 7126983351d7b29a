/*
 * Volley GET request that checks whether the response body is empty. A non-empty body is handed to
 * NonEmptyCheckThread for further work and yields true; an empty one sends message 7 to the
 * handler and yields false. The Boolean then reaches the listener.
 */
package com.obdera.med.mobileClass.pad.exam.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class NonEmptyCheckRequest extends Request {
	Handler handler;
	Context context;
	private Response.Listener<Boolean> listener;
	
	/**
	 * The raw Request type makes the response an Object here, so it is cast back to the Boolean
	 * built in parseNetworkResponse.
	 */
	@Override
	protected void deliverResponse(Object response) {
		notifyListener((Boolean) response);
	}

	public NonEmptyCheckRequest(Handler handler, Context context, String url, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.handler = handler;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		boolean flag = false;
		try {
			String content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (!TextUtils.isEmpty(content)) {
				flag = true;
				new NonEmptyCheckThread(this, content).start();
			} else {
				handler.sendEmptyMessage(7);
			}

		} catch (UnsupportedEncodingException e) {
			// On a charset failure neither the thread nor message 7 happens, and the result stays
			// false.
			e.printStackTrace();
		}
		return Response.success(flag, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	protected void notifyListener(Boolean response) {
		if(listener != null){
			listener.onResponse(response);
		}
	}

}
