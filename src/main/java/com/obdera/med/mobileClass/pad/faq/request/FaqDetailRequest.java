/*
 * Fetches one FAQ detail with a Volley GET request. On the worker thread, parseNetworkResponse
 * decodes the body with the charset named in the response headers and passes the text to
 * CourseDataParser. Volley then hands the parsed object to deliverResponse, which casts it and
 * forwards it to the listener.
 */
package com.obdera.med.mobileClass.pad.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;
import com.obdera.med.mobileClass.pad.faq.model.FaqDetail;

import java.io.UnsupportedEncodingException;

public class FaqDetailRequest extends Request{
	private Context context;
	private Listener<FaqDetail> listener;
	
	@Override
	protected void deliverResponse(Object response) {
		deliverDetail((FaqDetail)response);
	}

	public FaqDetailRequest(Context context, String url,
			Listener<FaqDetail> listener,
			ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}


	@Override
	protected Response<FaqDetail> parseNetworkResponse(
			NetworkResponse response) {
		FaqDetail faqDetail = null;
        if (response != null) {
            try {
            	// The charset comes from the Content-Type header, so a server that omits it gets
            	// Volley's default charset.
            	String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                faqDetail = CourseDataParser.getInstance(context).parseFaqDetail(json);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only UnsupportedEncodingException is caught above, and when it occurs faqDetail stays
        // null yet is still returned as a success. The listener, not the error listener, then
        // receives null.
        return Response.success(faqDetail, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	protected void deliverDetail(FaqDetail detail){
		if(listener!=null){
			listener.onResponse(detail);
		}
	}

}
