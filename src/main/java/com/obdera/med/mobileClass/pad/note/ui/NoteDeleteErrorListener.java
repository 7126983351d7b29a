/*
 * Volley error callback for the delete request. It hides the loading shown by deleteNotes and
 * shows the failure message, leaving local notes and the selection as they were.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.med.mobileClass.pad.R;

class NoteDeleteErrorListener implements Response.ErrorListener
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteDeleteErrorListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		activity.dismissLoading();
		activity.showToastRes(R.string.delete_note_fail);
	}
}
