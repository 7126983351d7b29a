/*
 * Handles the login dialog's cancel button by calling onAction on the adapter's
 * PlayActionListener.
 */
package com.obdera.med.mobileClass.pad.player.adapter;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {
	final ChapterListAdapter adapter;

	LoginCancelListener(ChapterListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.adapter.listener.onAction();
	}
}
