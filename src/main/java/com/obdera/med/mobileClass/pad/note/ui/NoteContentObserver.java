/*
 * Observer that NoteListActivity registers on NoteChangeUri.changeUri. On any change it reloads
 * notes from the local store and returns the selection UI to the not-all-selected state.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.database.ContentObserver;
import android.os.Handler;

class NoteContentObserver extends ContentObserver
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteContentObserver(NoteListActivity activity, Handler handler)
	{
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		activity.refreshNoteList();
		activity.updateDeleteButton();
		activity.selectAllState = 2;
		activity.allCheckText.setText("全选");
		activity.noteListView.refreshNotes();
	}
}
