/*
 * Reports a failed requestPurchase call as empty message 10 on the caller's Handler.
 * PurchaseResponseListener sends the same code for an empty reply, so the receiver sees both
 * alike.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PurchaseErrorListener implements Response.ErrorListener {
    final PurchaseRequester requester;
    private final Handler handler;

    PurchaseErrorListener(PurchaseRequester requester,
                          Handler handler) {
        this.requester = requester;
        this.handler = handler;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.sendEmptyMessage(10);
    }
}
