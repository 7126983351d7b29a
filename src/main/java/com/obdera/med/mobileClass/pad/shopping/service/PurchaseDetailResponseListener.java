/*
 * Passes the purchase-result reply to the caller's Handler as message 21 with the raw body in obj,
 * leaving parsing to the receiver. Unlike PurchaseResponseListener, it does no empty-body check.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;

class PurchaseDetailResponseListener implements Response.Listener<String> {
    final PurchaseRequester requester;
    private final Handler handler;

    PurchaseDetailResponseListener(PurchaseRequester requester,
                                   Handler handler) {
        this.requester = requester;
        this.handler = handler;

    }

    @Override
    public void onResponse(String response) {
        Message msg = Message.obtain();
        msg.what = 21;
        msg.obj = response;
        handler.sendMessage(msg);
    }
}
