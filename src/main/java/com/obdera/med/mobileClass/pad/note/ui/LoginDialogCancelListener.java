/*
 * Negative-button handler for the login prompt from NoteListActivity.showLoginDialog; its click
 * runs no code, so the dialog just closes.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnClickListener
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	LoginDialogCancelListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
