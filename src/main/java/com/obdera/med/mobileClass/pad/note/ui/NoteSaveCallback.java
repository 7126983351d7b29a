/*
 * Save success callback for NoteDialogActivity. It hides loading, confirms with a message, sets
 * contentChanged and calls notifyChangeObserver, then finishWithResult closes the dialog.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.note.bean.Note;

class NoteSaveCallback implements Response.Listener<Note>
{
	/** 所属的 Activity */
	final NoteDialogActivity activity;

	NoteSaveCallback(NoteDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(Note note)
	{
		activity.dismissLoading();
		activity.showToast("笔记保存成功");
		activity.contentChanged = true;
		activity.notifyChangeObserver();
		activity.finishWithResult();
	}
}
