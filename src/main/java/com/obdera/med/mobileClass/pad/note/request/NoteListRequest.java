package com.obdera.med.mobileClass.pad.note.request;

import android.content.Context;

import com.android.volley.k;
import com.android.volley.m;
import com.android.volley.s;
import com.android.volley.toolbox.f;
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

    public NoteListRequest(Context context, String userId, String url, s.b errorListener, s.c<List<Note>> listener) {
        super(1, url, errorListener, listener, context);
        this.context = context;
        this.userId = userId;
        params = new HashMap<String, String>();
    }

    /**
     * Parse failures of any kind are caught and handed back as an error result instead of being
     * thrown out of this method.
     */
    @Override
    protected com.android.volley.s<List<Note>> a(k response) {
        com.android.volley.s<List<Note>> result;
        try {
            List<Note> notes = null;
            // When response is null, notes stays null and no parser is consulted.
            if (response != null) {
                // The body bytes are decoded with the charset taken from the response headers, not
                // the platform default.
                String jsonString =
                        new String(response.b,
                                f.a(response.c));
                CourseDataParser courseDataParser = CourseDataParser.getInstance(context);
                // The parser receives userId, so the notes it returns are tied to the user this
                // request was built for.
                notes = courseDataParser.parseUserNotes(jsonString, userId);
            }
            result = com.android.volley.s.a(notes, f.a(response));
        } catch (Exception e) {
            result = com.android.volley.s.a(new m(e));
        }
        return result;
    }

    @Override
    public Map<String, String> n() throws com.android.volley.a_2 {
        return params;
    }
}
