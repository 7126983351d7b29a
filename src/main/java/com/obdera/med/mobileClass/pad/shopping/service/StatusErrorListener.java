/*
 * On a failed status request, sends empty message 10 to the caller's Handler.
 * StatusResponseListener sends the same code for an unconfirmed status, so the two look alike.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StatusErrorListener implements Response.ErrorListener {
    final ShoppingStatusRequest provider;
    private final Handler handler;

    StatusErrorListener(ShoppingStatusRequest provider,
                        Handler handler) {
        this.provider = provider;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.sendEmptyMessage(10);
    }
}
