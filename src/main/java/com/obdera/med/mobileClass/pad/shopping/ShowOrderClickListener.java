/*
 * Click handler that forwards every tap, ignoring the clicked view, to ShoppingActivity.checkout.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;

class ShowOrderClickListener implements View.OnClickListener {
	final ShoppingActivity activity;

	ShowOrderClickListener(ShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkout();
	}
}
