/*
 * Stand-in for the maker's payment library (com.obdera.pay: Alipay / UnionPay / study-card billing),
 * which is not available. It runs the app's own order and payment requests, then always answers
 * UNPAID through the failure callback of each path. Only a test may make it answer paid, by calling
 * PayHelper.setPaidForTest(true); no app code calls that.
 */
package com.obdera.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Alipay: gets the signed order from the app's OrderService; the Alipay step itself answers unpaid. */
public class PaySigner {

	public interface Callback extends PayHelper.Callback {
	}

	private final Activity activity;
	private final OrderCreator.OrderService service;
	private PayHelper.Callback callback;

	public PaySigner(Activity activity, OrderCreator.OrderService service) {
		this.activity = activity;
		this.service = service;
	}

	public void setCallback(PayHelper.Callback callback) {
		this.callback = callback;
	}

	/** Service arguments: (amount, uid). */
	public void sign(String uid, String payMoney) {
		service.submitOrder(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (callback == null) {
					return;
				}
				callback.onRequestFinished();
				if (msg.what == 11 && PayHelper.isPaid() && PayHelper.answeredPaid(msg.obj)) {
					callback.onAlipaySuccess();
				} else {
					callback.onAlipayFail();
				}
			}
		}, payMoney, uid);
	}
}
