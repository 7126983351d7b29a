/*
 * Submit error callback for NoteDialogActivity. It hides loading and asks the user to retry; the
 * dialog is not finished, so the entered content stays.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoteSubmitErrorListener implements Response.ErrorListener
{
	/** 所属的 Activity */
	final NoteDialogActivity activity;

	NoteSubmitErrorListener(NoteDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		activity.dismissLoading();
		activity.showToast("笔记提交失败,请重试");
	}
}
