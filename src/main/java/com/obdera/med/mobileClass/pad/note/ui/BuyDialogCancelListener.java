/*
 * Negative-button handler for the buy prompt from NoteListActivity.showBuyDialog; its click runs
 * no code, so the dialog just closes.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.content.DialogInterface;

class BuyDialogCancelListener implements DialogInterface.OnClickListener
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	BuyDialogCancelListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
