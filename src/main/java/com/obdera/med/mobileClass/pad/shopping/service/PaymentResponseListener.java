/*
 * Forwards the recharge-card payment reply unparsed to the caller's Handler as message 1 with the
 * body in obj, so even an empty body lands in that case.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;

class PaymentResponseListener implements Response.Listener<String> {
    final PaymentSubmitter submitter;
    private final Handler handler;

    PaymentResponseListener(PaymentSubmitter submitter,
                            Handler handler) {
        this.submitter = submitter;
        this.handler = handler;

    }

    @Override
    public void onResponse(String response) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = response;
        handler.sendMessage(msg);
    }
}
