/*
 * Volley request for a single note. The body is decoded with the charset named in the response
 * headers and parsed by CourseDataParser.parseUserPointNote into one Note. Any exception while
 * decoding, parsing or reading cache headers becomes a ParseError instead of being thrown.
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
import java.util.Map;

/**
 * 单条笔记请求
 */
public class NoteRequest extends DataRequest<Note> {

    private Map<String, String> params;

    private Context context;

    public NoteRequest(Context context, String url, Response.ErrorListener errorListener,
                       Response.Listener<Note> listener) {
        super(1, url, errorListener, listener, context);
        this.context = context;
        this.params = new HashMap<String, String>();
    }

    @Override
    protected Response<Note> parseNetworkResponse(NetworkResponse response) {
        Note note = null;
        Response<Note> result;
        try {
            if (response != null) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                CourseDataParser courseDataParser = CourseDataParser.getInstance(context);
                // Only the JSON text goes to the parser; no user id is passed.
                note = courseDataParser.parseUserPointNote(jsonString);
            }
            // parseCacheHeaders turns the response headers into the cache entry that Volley keeps
            // with the result.
            result = Response.success(note, HttpHeaderParser.parseCacheHeaders(response));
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
