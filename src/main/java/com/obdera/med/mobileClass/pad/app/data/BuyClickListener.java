/*
 * Opens ShoppingActivity when a dialog button is clicked, passing the origin tag, the subject id
 * and, only when both are non-null, the two ware ids captured at construction.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

class BuyClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String from;
	private final String subjectId;
	private final String cwareId;
	private final String cwId;

	/**
	 * Takes subjectId before the two ware ids, unlike LoginClickListener, which takes it last.
	 */
	BuyClickListener(Activity activity, String from, String subjectId,
			String cwareId, String cwId) {
		this.activity = activity;
		this.from = from;
		this.subjectId = subjectId;
		this.cwareId = cwareId;
		this.cwId = cwId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog and button index are ignored, so every button given this listener opens the
		// same screen.
		Intent intent = new Intent(activity, ShoppingActivity.class);
		intent.putExtra("from", from);
		// subjectId is always put, even when null. The two ware ids are added only as a pair.
		intent.putExtra("subjectId", subjectId);
		if (cwareId != null && cwId != null) {
			intent.putExtra("cwareId", cwareId);
			intent.putExtra("cwId", cwId);
		}
		activity.startActivity(intent);
	}
}
