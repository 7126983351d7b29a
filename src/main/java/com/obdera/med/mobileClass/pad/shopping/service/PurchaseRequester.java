/*
 * Runs two server queries for a purchase: requestPurchase asks for purchase details by user,
 * course and price, and requestPurchaseResult asks for the outcome by order number. Each enqueues
 * a Volley GET and answers on the caller's Handler. The first answers with 11 or 10, the second
 * with 21 or 20.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.mobileClass.pad.api.ApiUrls;
import com.obdera.pay.PurchaseManager;

/**
 * 订单支付
 */
public class PurchaseRequester implements PurchaseManager.PurchaseService {

    /**
     * 请求购买详情
     */
    @Override
    public void requestPurchase(Context cxt, Handler handler, String userId,
                  String cwareId, String price) {
        String url = ApiUrls.getUnionPayUrl(userId, cwareId, price);

        StringRequest request = new StringRequest(url,
                new PurchaseResponseListener(this, handler),
                new PurchaseErrorListener(this, handler));

        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请求购买结果
     */
    @Override
    public void requestPurchaseResult(Context cxt, Handler handler, String userId, String orderNo) {

        String url = ApiUrls.getUnionNotifyUrl(userId, orderNo);

        // Method 0 is Volley's GET, the same method the three-argument constructor uses.
        StringRequest request = new StringRequest(0, url,
                new PurchaseDetailResponseListener(this, handler),
                new PurchaseDetailErrorListener(this, handler));

        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
