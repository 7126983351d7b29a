/*
 * Logs the raw order-submission reply and forwards it unparsed to the caller's Handler as message
 * 11 with the body in obj. Any successful HTTP reply, empty ones included, takes this path.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;

class OrderResponseListener implements Response.Listener<String> {
    final OrderSubmitter submitter;
    private final Handler handler;

    OrderResponseListener(OrderSubmitter submitter,
                          Handler handler) {
        this.submitter = submitter;
        this.handler = handler;

    }

    @Override
    public void onResponse(String response) {
        Logger.info("Order", response);
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = response;
        handler.sendMessage(msg);
    }
}
