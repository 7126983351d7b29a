/*
 * Simulates a payment round trip: the background step only sleeps two seconds, then handlePostPay
 * runs on the UI thread to dismiss the shared progress dialog, reload courses, hide the order
 * panel and notify the presenter based on intent extras.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;

class GoPayTask extends AsyncTask<Void, Void, Void> {
	final ShoppingActivity activity;

	GoPayTask(ShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return  waitBeforeFinish(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handlePostPay(result);
	}
	
	protected Void waitBeforeFinish(Void... params) {
		SystemClock.sleep(2000);
		return null;
	}
	protected void handlePostPay(Void result){
		ProgressDialogHelper.dismissProgressDialog();
		// 支付完成后刷新课程列表并隐藏订单界面
		activity.fetchCourseList();
		
		activity.findViewById(R.id.shopping_order_layout).setVisibility(View.GONE);
		activity.updatePayButtons("gopay");
		// subjectId and cwId are checked separately, so both callbacks can fire, and
		// onCwarePurchased receives subjectId even when it is null.
		String promitID = activity.getIntent().getStringExtra("subjectId");
		if (promitID != null) {
			activity.orderPresenter.onSubjectPurchased();
		}
		String cwID = activity.getIntent().getStringExtra("cwId");
		if (cwID != null) {
			String cWareID = activity.getIntent().getStringExtra("cwareId");
			activity.orderPresenter.onCwarePurchased(cwID, cWareID, promitID);
		}
		super.onPostExecute(result);
	}
};
