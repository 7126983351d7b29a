/*
 * Sends empty message 0 to the caller's Handler when the recharge-card payment request fails,
 * dropping the error; the reply path uses 1.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PaymentErrorListener implements Response.ErrorListener {
    final PaymentSubmitter submitter;
    private final Handler handler;

    PaymentErrorListener(PaymentSubmitter submitter,
                         Handler handler) {
        this.submitter = submitter;
        this.handler = handler;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.sendEmptyMessage(0);
    }
}
