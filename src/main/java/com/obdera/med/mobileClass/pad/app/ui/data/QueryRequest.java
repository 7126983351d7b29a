/*
 * Volley GET request that decodes the body to text and hands it to the DataSourceProvider fetcher
 * registered for its CourseType. The fetcher's result goes to the success listener. This parsing
 * runs off the main thread, in parseNetworkResponse.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

class QueryRequest extends DataRequest {
	final RequestFactory factory;
	private final RequestApi.CourseType query;
	private final Context parseContext;
	private final String[] args;

	QueryRequest(RequestFactory factory, int method, String url,
			Response.ErrorListener errorListener, Response.Listener listener, Context context, RequestApi.CourseType query,
			Context parseContext, String[] args) {
		super(method, url, errorListener, listener, context);
		this.factory = factory;
		this.query = query;
		this.parseContext = parseContext;
		this.args = args;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		String result = decodeBody(response);
		Object resultData = null;
		// Any exception while getting or running the fetcher, such as a cast failure inside it,
		// becomes a VolleyError, which Volley sends to the error listener instead of the success
		// listener.
		try {
			DataSourceProvider loader = DataSourceProvider.getInstance();
			DataSourceProvider.DataFetcher fetcher = null;
			fetcher = loader.getFetcher(query);
			// Falls back to the query type's args when no args were given.
			resultData = fetcher.load(parseContext, args != null ? args
					: query.args, result);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new VolleyError(e));
		}
		// Cache metadata comes from the response headers, so Volley's cache follows the server's
		// caching rules.
		return Response.success(resultData,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
