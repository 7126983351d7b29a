/*
 * Forwards a purchase-detail reply that StringUtil.isNotEmpty accepts as message 11 with the body
 * in obj. Otherwise it sends empty message 10, the code PurchaseErrorListener uses for a failed
 * request.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.lib.util.StringUtil;

class PurchaseResponseListener implements Response.Listener<String> {
    final PurchaseRequester requester;
    private final Handler handler;

    PurchaseResponseListener(PurchaseRequester requester,
                             Handler handler) {
        this.requester = requester;
        this.handler = handler;

    }

    @Override
    public void onResponse(String response) {
        if(StringUtil.isNotEmpty(response)) {
            Message msg = Message.obtain();
            msg.what = 11;
            msg.obj = response;
            handler.sendMessage(msg);
        }else {
            handler.sendEmptyMessage(10);
        }

    }
}
