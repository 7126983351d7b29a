/*
 * Stand-in for the maker's payment library (com.obdera.pay: Alipay / UnionPay / study-card billing),
 * which is not available. It runs the app's own order and payment requests, then always answers
 * UNPAID through the failure callback of each path. Only a test may make it answer paid, by calling
 * PayHelper.setPaidForTest(true); no app code calls that.
 */
package com.obdera.pay;

import android.content.Context;
import android.os.Handler;

public class PurchaseManager {
	/** UnionPay order (11 obj = reply / 10) and its result (21 obj = reply / 20). */
	public interface PurchaseService {
		void requestPurchase(Context cxt, Handler handler, String userId, String cwareId, String price);

		void requestPurchaseResult(Context cxt, Handler handler, String userId, String orderNo);
	}
}
