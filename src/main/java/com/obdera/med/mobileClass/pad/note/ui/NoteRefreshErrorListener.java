/*
 * Error callback for the note list request. It hides loading and falls back to showing the notes
 * already in the local store.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoteRefreshErrorListener implements Response.ErrorListener
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteRefreshErrorListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		activity.dismissLoading();
		activity.refreshNoteList();
	}
}
