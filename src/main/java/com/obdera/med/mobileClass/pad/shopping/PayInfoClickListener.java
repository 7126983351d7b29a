/*
 * Opens a PayInfoDialog backed by a PaymentSubmitter, with the activity as listener, for the
 * current user id and session value.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.shopping.service.PaymentSubmitter;
import com.obdera.pay.PayInfoDialog;

class PayInfoClickListener implements View.OnClickListener {
	final ShoppingActivity activity;

	PayInfoClickListener(ShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a fresh dialog and overwrites the activity's payInfoDialog reference.
		activity.payInfoDialog = new PayInfoDialog(activity,
				new PaymentSubmitter());
		activity.payInfoDialog.setListener(activity);

		activity.payInfoDialog.start(PageExtra.getUserId(),
				PageExtra.loadSessionValue());
	}
}
