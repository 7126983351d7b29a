/*
 * When the purchase-result query fails, sends empty message 20 to the caller's Handler, distinct
 * from the 10 and 11 used by requestPurchase's listeners.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PurchaseDetailErrorListener implements Response.ErrorListener {
    final PurchaseRequester requester;
    private final Handler handler;

    PurchaseDetailErrorListener(PurchaseRequester requester,
                                Handler handler) {
        this.requester = requester;
        this.handler = handler;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.sendEmptyMessage(20);
    }
}
