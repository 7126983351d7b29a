/*
 * Success callback for the note list request. It stops the refresh and loading indicators, reloads
 * notes from the local store instead of using the response list, then starts the subject sync.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.note.bean.Note;

import java.util.List;

class NoteListResponseListener implements Response.Listener<List<Note>>
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteListResponseListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(List<Note> response)
	{
		activity.noteListView.stopRefresh();
		activity.dismissLoading();
		// 刷新笔记列表
		activity.refreshNoteList();
		// 同步数据
		activity.startSync();
	}
}
