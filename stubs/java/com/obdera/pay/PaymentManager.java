/*
 * Stand-in for the maker's payment library (com.obdera.pay: Alipay / UnionPay / study-card billing),
 * which is not available. It runs the app's own order and payment requests, then always answers
 * UNPAID through the failure callback of each path. Only a test may make it answer paid, by calling
 * PayHelper.setPaidForTest(true); no app code calls that.
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;

public class PaymentManager {
	/** Study-card payment; answers 1 (obj = reply) or 0. */
	public interface PaymentService {
		void pay(Context context, Handler handler, String cwareId, String cwareOrderId, String finalPrice);
	}
}
