/*
 * Volley GET request that hands the whole response body to a listener as an in-memory stream.
 * Volley calls parseNetworkResponse on a worker thread to wrap the bytes and read the cache
 * headers. It then calls deliverResponse, which casts the untyped result and forwards it through
 * deliverStream.
 */
package com.obdera.med.mobileClass.pad.player.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 下载输入流
 *
 */
public class InputStreamRequest extends Request {

	private Response.Listener<InputStream> listener;

	@Override
	protected void deliverResponse(Object response) {
		deliverStream((InputStream) response);
	}

	public InputStreamRequest(String url, Response.Listener<InputStream> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {

		InputStream stream = null;

		if (response != null) {
			byte[] cache = response.data;

			stream = new ByteArrayInputStream(cache);

		}

		return Response.success(stream, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void deliverStream(InputStream response) {
		// With no listener the stream is dropped without notice.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

}
