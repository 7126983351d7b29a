/*
 * Submits an order by building the signed-pay URL from the user id and cwareID and enqueueing a
 * Volley GET. The two order listeners answer on the given Handler with message 11 carrying the
 * body, or 10 on failure.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.mobileClass.pad.api.ApiUrls;
import com.obdera.pay.OrderCreator;

/**
 *  订单提交
 */
public class OrderSubmitter implements OrderCreator.OrderService {
	@Override
	public void submitOrder(Context cxt, Handler handler, String cwareID, String uid) {
		
		// PaySigner.sign(uid, payMoney) hands in (payMoney, uid): cwareID carries the amount.
		String url = ApiUrls.getSignPayUrl(uid, cwareID);
		
		StringRequest req = new StringRequest(url,new OrderResponseListener(this,handler),  
                new OrderErrorListener(this,handler));
		
		BaseApplication.getInstance().addToRequestQueue(req);
		
	}
}
