/*
 * Starts a PayResultHandler payment for the activity's current payMoney, with the activity as its
 * result listener.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.shopping.service.PurchaseRequester;
import com.obdera.pay.PayResultHandler;

class PayClickListener implements View.OnClickListener {
	final ShoppingActivity activity;

	PayClickListener(ShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Disabled before the handler starts, so repeated taps cannot launch a second payment
		// flow.
		activity.unionPayButton.setClickable(false);

		// Each click builds a new handler and replaces any earlier one on the activity.
		activity.payResultHandler = new PayResultHandler(activity,
				new PurchaseRequester());
		activity.payResultHandler.setListener(activity);

		activity.payResultHandler.start(PageExtra.getUserName(), "",
				String.valueOf(activity.payMoney));
	}
}
