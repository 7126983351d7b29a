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
import java.util.Map;

/**
 * 单条笔记请求
 */
public class NoteRequest extends DataRequest<Note> {

    private Map<String, String> params;

    private Context context;

    public NoteRequest(Context context, String url, s.b errorListener,
                       s.c<Note> listener) {
        super(1, url, errorListener, listener, context);
        this.params = new HashMap<String, String>();
    }

    /**
     * Any exception from decoding or parsing becomes an error result, so callers get a failure
     * instead of a crash.
     */
    @Override
    protected com.android.volley.s<Note> a(k response) {
        Note note = null;
        com.android.volley.s<Note> result;
        try {
            // When response is null, the result carries a null note.
            if (response != null) {
                String jsonString = new String(response.b,
                        f.a(response.c));
                // context is passed as it stands; this constructor never sets that field.
                CourseDataParser courseDataParser = CourseDataParser.getInstance(context);
                note = courseDataParser.parseUserPointNote(jsonString);
            }
            result = com.android.volley.s.a(note, f.a(response));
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
