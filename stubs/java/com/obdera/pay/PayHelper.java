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

	/** For tests only: true makes a payment whose server request succeeded answer paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	static boolean isPaid() {
		return paidForTest;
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
