package com.obdera.med.mobileClass.pad.note.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除笔记请求: a POST whose form is the map getParams() returns, filled by the caller before
 * queueing. Delivers the reply body.
 */
public class NoteDeleteRequest extends StringRequest {
	private final Map<String, String> params = new HashMap<String, String>();

	public NoteDeleteRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// Returns the live map, not a copy. The caller fills the form through this method, since
		// no other method exposes params.
		return params;
	}
}
