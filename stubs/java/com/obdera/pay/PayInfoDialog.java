/*
 * Stand-in for the maker's payment library (com.obdera.pay: Alipay / UnionPay / study-card billing),
 * which is not available. It runs the app's own order and payment requests, then always answers
 * UNPAID through the failure callback of each path. Only a test may make it answer paid, by calling
 * PayHelper.setPaidForTest(true); no app code calls that.
 */
package com.obdera.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

/** Study card: asks for the card number, then pays through the app's PaymentService. */
public class PayInfoDialog {

	private final Activity activity;
	private final PaymentManager.PaymentService service;
	private PayHelper.Callback listener;

	public PayInfoDialog(Activity activity, PaymentManager.PaymentService service) {
		this.activity = activity;
		this.service = service;
	}

	public void setListener(PayHelper.Callback listener) {
		this.listener = listener;
	}

	/** Service arguments: (userId, session / user name, card number). */
	public void start(final String userId, final String session) {
		final EditText cardInput = new EditText(activity);
		cardInput.setHint("请输入学习卡卡号");
		new AlertDialog.Builder(activity).setTitle("学习卡支付").setView(cardInput)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pay(userId, session, cardInput.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void pay(String userId, String session, String cardNum) {
		service.pay(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (listener == null) {
					return;
				}
				listener.onRequestFinished();
				if (msg.what == 1 && PayHelper.isPaid() && PayHelper.answeredPaid(msg.obj)) {
					listener.onCardPaySuccess();
				} else {
					listener.onCardPayFail();
				}
			}
		}, userId, session, cardNum);
	}
}
