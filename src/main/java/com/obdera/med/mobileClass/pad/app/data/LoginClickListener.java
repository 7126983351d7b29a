/*
 * Dialog button handler that opens LoginActivity and passes the caller's "from" tag. When both the
 * cware and cw ids are present, it also passes them with the subject id and starts the activity
 * for result with request code 0. The result then returns to the calling activity's
 * onActivityResult. Otherwise it simply starts the activity.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;

class LoginClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String from;
	private final String subjectId;
	private final String cwareId;
	private final String cwId;

	LoginClickListener(Activity activity, String from, String cwareId,
			String cwID, String subjectId) {
		this.activity = activity;
		this.from = from;
		this.cwareId = cwareId;
		this.cwId = cwID;
		this.subjectId = subjectId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from", from);
		if(cwareId == null || cwId == null){
			activity.startActivity(intent);
		}else{
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("cwID", cwId);
			activity.startActivityForResult(intent, 0);
		}
	}
}
