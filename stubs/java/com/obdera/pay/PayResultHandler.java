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

/**
 * UnionPay: asks the app's PurchaseService for the order; the UnionPay plug-in is not there, so
 * the payment answers unpaid (onUnionPayFail). confirm() asks for the result of the order.
 */
public class PayResultHandler {

	public interface Callback extends PayHelper.Callback {
	}

	private final Activity activity;
	private final PurchaseManager.PurchaseService service;
	private PayHelper.Callback listener;
	private String orderNo = "";

	public PayResultHandler(Activity activity, PurchaseManager.PurchaseService service) {
		this.activity = activity;
		this.service = service;
	}

	public void setListener(PayHelper.Callback listener) {
		this.listener = listener;
	}

	public void start(final String sid, String orderId, String money) {
		orderNo = orderId == null ? "" : orderId;
		service.requestPurchase(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (listener == null) {
					return;
				}
				listener.onRequestFinished();
				if (msg.what == 11 && PayHelper.isPaid()) {
					if (msg.obj instanceof String) {
						orderNo = ((String) msg.obj).trim();
					}
					confirm(sid);
				} else {
					listener.onUnionPayFail();
				}
			}
		}, sid, orderNo, money);
	}

	public void confirm(String sid) {
		service.requestPurchaseResult(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (listener == null) {
					return;
				}
				listener.onRequestFinished();
				if (msg.what == 21 && PayHelper.isPaid() && PayHelper.answeredPaid(msg.obj)) {
					listener.onUnionPaySuccess();
				} else {
					listener.onUnionPayFail();
				}
			}
		}, sid, orderNo);
	}
}
