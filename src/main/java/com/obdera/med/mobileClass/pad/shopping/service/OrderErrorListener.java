/*
 * Logs a failed order-submission request under the "Order" tag and sends empty message 10 to the
 * caller's Handler, discarding the error itself.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.Logger;

class OrderErrorListener implements Response.ErrorListener {
    final OrderSubmitter submitter;
    private final Handler handler;

    OrderErrorListener(OrderSubmitter submitter,
                       Handler handler) {
        this.submitter = submitter;
        this.handler = handler;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("Order", error.toString());
        handler.sendEmptyMessage(10);
    }
}
