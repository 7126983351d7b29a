/*
 * Handles the buy dialog's confirm button. When the adapter's cwareId, cwId and subjectId are all
 * non-null, it opens ShoppingActivity with them plus a from marker and waits for a result under
 * request code 301. If any id is null, the tap does nothing.
 */
package com.obdera.med.mobileClass.pad.player.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

class BuyClickListener implements DialogInterface.OnClickListener {
	final ChapterListAdapter adapter;

	BuyClickListener(ChapterListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		if ((this.adapter.cwareId != null) && (this.adapter.cwId != null) && (this.adapter.subjectId != null)) {
			Intent intent = new Intent();
			intent.setClass(this.adapter.activity, ShoppingActivity.class);
			intent.putExtra("cwareId", this.adapter.cwareId);
			intent.putExtra("cwId", this.adapter.cwId);
			intent.putExtra("subjectId", this.adapter.subjectId);
			intent.putExtra("from", "PlayController");
			this.adapter.activity.startActivityForResult(intent, 301);
		}
	}
}
