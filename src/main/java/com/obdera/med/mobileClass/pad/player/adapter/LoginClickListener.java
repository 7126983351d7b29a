/*
 * Handles the login dialog's confirm button. If the adapter's three ids are all non-null, it opens
 * LoginActivity with them under the cwareID, cwID and subjectID keys plus a from marker, and waits
 * for a result under request code 0. Otherwise the tap does nothing.
 */
package com.obdera.med.mobileClass.pad.player.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;

class LoginClickListener implements DialogInterface.OnClickListener {
	final ChapterListAdapter adapter;

	LoginClickListener(ChapterListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		if ((this.adapter.cwareId != null) && (this.adapter.cwId != null) && (this.adapter.subjectId != null)) {
			Intent intent = new Intent();
			intent.setClass(this.adapter.activity, LoginActivity.class);
			intent.putExtra("cwareID", this.adapter.cwareId);
			intent.putExtra("cwID", this.adapter.cwId);
			intent.putExtra("subjectID", this.adapter.subjectId);
			intent.putExtra("from", "PlayController");
			this.adapter.activity.startActivityForResult(intent, 0);
		}
	}
}
