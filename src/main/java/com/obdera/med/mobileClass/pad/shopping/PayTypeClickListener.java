/*
 * Routes a pay tap by the activity's payType: "alipay" requests a signature, "account" requests a
 * pay token, and any other value, including null, is only logged.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;

import com.obdera.frame.log.Logger;

class PayTypeClickListener implements View.OnClickListener {
	final ShoppingActivity activity;

	PayTypeClickListener(ShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("alipay".equals(activity.payType)) {
			activity.requestSign();
		} else if ("account".equals(activity.payType)) {
			activity.requestPayToken();
		} else {
			Logger.log("Shopping", "支付类型超出可选范围:payType");
		}
	}
}
