/*
 * Pull-refresh callback for NoteListView. A refresh asks the server for the note list again, or
 * reloads locally when offline; load-more does nothing.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import com.obdera.med.mobileClass.pad.note.view.NoteListView;

class NoteListRefreshListener implements NoteListView.NoteRefreshListener
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteListRefreshListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		activity.requestNoteList();
	}

	@Override
	public void onLoadMore()
	{
	}
}
