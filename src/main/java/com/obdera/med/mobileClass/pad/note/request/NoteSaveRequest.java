package com.obdera.med.mobileClass.pad.note.request;

import com.android.volley.k;
import com.android.volley.m;
import com.android.volley.s;
import com.android.volley.toolbox.f;
import com.android.volley.x;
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

    /**
     * The caller's Note is kept and updated in place with what the server returns.
     */
    public NoteSaveRequest(Note note, String url, s.b errorListener,
                           s.c<Note> listener) {
        super(1, url, errorListener, listener, null);
        this.note = note;
        params = new HashMap<String, String>();
    }

    @Override
    protected com.android.volley.s<Note> a(k response) {
        com.android.volley.s<Note> result;
        try {
            if (response != null) {
                String jsonString = new String(response.b,
                        f.a(response.c));
                JSONObject json = new JSONObject(jsonString);
                // Any code other than the string "1", including a missing one, ends with an error
                // result, and the note is neither changed nor saved.
                if (!"1".equals(json.optString("code"))) {
                    return com.android.volley.s.a(new x());
                }
                // content and updateTime come from the server reply, so the saved copy matches the
                // server's version.
                note.setContent(json.optString("content"));
                note.setUpdateTime(json.optString("updateTime"));
                // 在后台线程写入本地数据库
                new Thread(saveTask).start();
            }
            // The note is returned right away; the database write on the other thread may still be
            // running.
            result = com.android.volley.s.a(note, f.a(response));
        } catch (Exception e) {
            result = com.android.volley.s.a(new m(e));
        }
        return result;
    }

    /**
     * The task holds this request so it can read note when it runs.
     */
    private Runnable saveTask = new NoteSaveTask(this);

    @Override
    public Map<String, String> n() throws com.android.volley.a_2 {
        return params;
    }

}
