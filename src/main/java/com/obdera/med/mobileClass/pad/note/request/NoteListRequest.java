/*
 * Volley request that fetches a user's note list. The response body is decoded with the charset
 * from its headers and handed to CourseDataParser.parseUserNotes together with the stored userId.
 * Parsing runs on a Volley network thread. The parsed list becomes the Response, and any exception
 * becomes a ParseError.
 */
package com.obdera.med.mobileClass.pad.note.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;
import com.obdera.med.mobileClass.pad.app.ui.data.DataRequest;
import com.obdera.med.mobileClass.pad.note.bean.Note;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户笔记列表请求
 */
public class NoteListRequest extends DataRequest<List<Note>> {
    private String userId;
    private Map<String, String> params;
    private Context context;

    public NoteListRequest(Context context, String userId, String url, Response.ErrorListener errorListener, Response.Listener<List<Note>> listener) {
        super(1, url, errorListener, listener, context);
        this.context = context;
        this.userId = userId;
        params = new HashMap<String, String>();
    }

    @Override
    protected Response<List<Note>> parseNetworkResponse(NetworkResponse response) {
        Response<List<Note>> result;
        try {
            List<Note> notes = null;
            if (response != null) {
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                CourseDataParser courseDataParser = CourseDataParser.getInstance(context);
                // userId is passed to the parser here rather than taken from the body.
                notes = courseDataParser.parseUserNotes(jsonString, userId);
            }
            result = Response.success(notes, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
