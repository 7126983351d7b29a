/*
 * Stand-in for the maker's payment library (com.obdera.pay: Alipay / UnionPay / study-card billing),
 * which is not available. It runs the app's own order and payment requests, then always answers
 * UNPAID through the failure callback of each path. Only a test may make it answer paid, by calling
 * PayHelper.setPaidForTest(true); no app code calls that.
 */
package com.obdera.pay;

/** Payment results reported to the shop, and the one switch a test may use. */
public class PayHelper {

	private static volatile boolean paidForTest;

	/** For tests only: true makes a payment answer paid when the server's reply says paid too. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	static boolean isPaid() {
		return paidForTest;
	}

	/** Whether the billing server's reply text says the order is paid ({"paid":true}). */
	static boolean answeredPaid(Object reply) {
		try {
			return reply instanceof String && new org.json.JSONObject((String) reply).optBoolean("paid");
		} catch (org.json.JSONException e) {
			return false;
		}
	}

	/** Every result a payment way can report. */
	public interface Callback {
		void onOrderRetry();

		void onPayWaiting();

		void onAlipaySuccess();

		void onAlipayFail();

		void onUnionPaySuccess();

		void onUnionPayCancel();

		void onUnionPayFail();

		void onCardPaySuccess();

		void onCardPayFail();

		void onRequestFinished();
	}
}
