/*
 * Stand-in for the maker's payment library (com.obdera.pay: Alipay / UnionPay / study-card billing),
 * which is not available. It runs the app's own order and payment requests, then always answers
 * UNPAID through the failure callback of each path. Only a test may make it answer paid, by calling
 * PayHelper.setPaidForTest(true); no app code calls that.
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Cash-account payment through the app's StatusService. */
public class PayOrderTask {

	public interface Callback extends PayHelper.Callback {
	}

	private final Context context;
	private final StatusChecker.StatusService service;
	private PayHelper.Callback callback;

	public PayOrderTask(Context context, StatusChecker.StatusService service) {
		this.context = context;
		this.service = service;
	}

	public void setCallback(PayHelper.Callback callback) {
		this.callback = callback;
	}

	public void request(String uid) {
		service.checkStatus(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (callback == null) {
					return;
				}
				callback.onRequestFinished();
				if (msg.what == 11 && PayHelper.isPaid()) {
					callback.onAlipaySuccess();
				} else {
					callback.onAlipayFail();
				}
			}
		}, uid);
	}
}
