/*
 * Fetches the FAQ question list with a Volley GET. parseNetworkResponse decodes the body using the
 * charset from the headers and has CourseDataParser turn it into FaqQuestion objects.
 * deliverResponse then casts the list and hands it to the listener on delivery.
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
import com.obdera.med.mobileClass.pad.faq.model.FaqQuestion;

import java.util.List;

public class FaqListRequest extends Request{
	private Context context;
	private Listener<List<FaqQuestion>> listener;
	
	@Override
	protected void deliverResponse(Object response) {
		deliverFaqs((List<FaqQuestion>)response);
	}

	public FaqListRequest(Context context, String url,
			Listener<List<FaqQuestion>> listener,
			ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}


	@Override
	protected Response<List<FaqQuestion>> parseNetworkResponse(
			NetworkResponse response) {
		List<FaqQuestion> faqs = null;
        if (response != null) {
            try {
            	String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                faqs = CourseDataParser.getInstance(context).parseFaqList(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Response.success(faqs, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	/**
	 * With no listener the list is silently dropped.
	 */
	protected void deliverFaqs(List<FaqQuestion> faqs){
		if(listener!=null){
			listener.onResponse(faqs);
		}
	}

}
