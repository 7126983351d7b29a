/*
 * Success callback for the delete request. It parses the server JSON and, only when its code field
 * is "1", removes the same notes from the local store and reloads the list.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.R;

import org.json.JSONException;
import org.json.JSONObject;

class NoteDeleteResponseListener implements Response.Listener<String>
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteDeleteResponseListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(String json)
	{
		activity.dismissLoading();
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			String state = jsonObject.optString("code");
			if ("1".equals(state)) // 删除成功
			{
				// Local deletion must run before refreshNoteList, or the reload would still read
				// the removed notes from NoteDao.
				activity.deleteLocalNotes();
				activity.showToastRes(R.string.delete_note_success);
				activity.refreshNoteList();
				activity.updateDeleteButton();
			}
			else
			{
				activity.showToastRes(R.string.delete_note_fail);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Logger.info("NoteListActivity", e.getMessage());
		}
	}
}
