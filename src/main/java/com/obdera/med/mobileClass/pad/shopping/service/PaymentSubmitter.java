/*
 * Sends a recharge-card payment as a Volley GET built from course id, order id and final price.
 * The reply or error comes back on the caller's Handler as message 1 or 0 through the payment
 * listeners.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.mobileClass.pad.api.ApiUrls;
import com.obdera.pay.PaymentManager;

public class PaymentSubmitter implements PaymentManager.PaymentService {
	@Override
	public void pay(Context context, Handler handler, String cwareId,
			String cwareOrderId, String finalPrice) {

		String url = ApiUrls.getRechargeCardUrl(cwareId, cwareOrderId, finalPrice);

		StringRequest request = new StringRequest(url,
                new PaymentResponseListener(this,handler), new PaymentErrorListener(this,handler));

        BaseApplication.getInstance().getRequestQueue().add(request);
        
	}
}
