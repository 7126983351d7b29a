/*
 * Reduces the status reply through parseStatus to one of two Handler messages. It sends 11 only
 * when code is "1" and status is "true", and 10 for everything else, including null, malformed
 * JSON and a false status.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;

import java.util.Map;

class StatusResponseListener implements Response.Listener<String> {
    final ShoppingStatusRequest provider;
    private final Handler handler;

    StatusResponseListener(ShoppingStatusRequest provider,
                           Handler handler) {
        this.provider = provider;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        Map<String,String> map = provider.parseStatus(response);
        if ("1".equals(map.get("code")) && "true".equals(map.get("status"))) {
            // Message 11 carries no obj, so the receiver learns only that the check passed.
            Message msg = Message.obtain();
            msg.what = 11;
            handler.sendMessage(msg);
        }else {
            handler.sendEmptyMessage(10);
        }
    }
}
