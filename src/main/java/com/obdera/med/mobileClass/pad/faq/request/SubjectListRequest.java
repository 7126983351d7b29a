/*
 * Fetches the subject list with a Volley GET. The decoded body goes through
 * CourseDataParser.parseMyCourses, which yields ChapterGroup items. deliverResponse casts that
 * list and passes it to the listener.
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
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;

import java.util.List;

public class SubjectListRequest extends Request{
	private Context context;
	private Listener<List<ChapterGroup>> listener;
	
	@Override
	protected void deliverResponse(Object response) {
		deliverSubjects((List<ChapterGroup>)response);
	}

	public SubjectListRequest(Context context, String url,
			Listener<List<ChapterGroup>> listener,
			ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.context = context;
		this.listener = listener;
	}


	@Override
	protected Response<List<ChapterGroup>> parseNetworkResponse(
			NetworkResponse response) {
		List<ChapterGroup> courseInfos = null;
        if (response != null) {
            try {
            	String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // Subjects are parsed by the same parser method as course lists, so a change to
                // that JSON format affects this request too.
                courseInfos = CourseDataParser.getInstance(context).parseMyCourses(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any exception while decoding or parsing leaves courseInfos null, and that null is still
        // returned as a success.
        return Response.success(courseInfos, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	/**
	 * When the listener is null, the parsed groups are discarded.
	 */
	protected void deliverSubjects(List<ChapterGroup> subjects){
		if(listener!=null){
			listener.onResponse(subjects);
		}
	}

}
