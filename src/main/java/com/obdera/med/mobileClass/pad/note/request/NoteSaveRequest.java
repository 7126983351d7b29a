/*
 * Volley request that saves a note. The response must carry code "1"; any other code gives a plain
 * VolleyError. On success, the server's content and updateTime are copied into the Note passed to
 * the constructor, NoteSaveTask writes that Note to the local database, and the same Note becomes
 * the result.
 */
package com.obdera.med.mobileClass.pad.note.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.obdera.med.mobileClass.pad.app.ui.data.DataRequest;
import com.obdera.med.mobileClass.pad.note.bean.Note;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存笔记请求
 */
public class NoteSaveRequest extends DataRequest<Note> {
    private Map<String, String> params;
    Note note;

    public NoteSaveRequest(Note note, String url, Response.ErrorListener errorListener,
                           Response.Listener<Note> listener) {
        super(1, url, errorListener, listener, null);
        this.note = note;
        params = new HashMap<String, String>();
    }

    @Override
    protected Response<Note> parseNetworkResponse(NetworkResponse response) {
        Response<Note> result;
        try {
            if (response != null) {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                JSONObject json = new JSONObject(jsonString);
                // optString turns a JSON number into text, so both 1 and "1" pass. A missing code
                // gives an empty string and fails.
                if (!"1".equals(json.optString("code"))) {
                    return Response.error(new VolleyError());
                }
                // Missing keys come back as empty strings and overwrite the note's values.
                // setContent also rebuilds the note's contents list.
                note.setContent(json.optString("content"));
                note.setUpdateTime(json.optString("updateTime"));
                // 在后台线程写入本地数据库: this already runs on Volley's network thread, so the row is
                // written before the listener is told and the list reloads through the change URI.
                saveTask.run();
            }
            result = Response.success(note, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /**
     * Field initializers run before the constructor body. NoteSaveTask reads request.note only
     * inside run, so it sees the note set in the constructor and the values copied in
     * parseNetworkResponse.
     */
    private Runnable saveTask = new NoteSaveTask(this);

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

}
