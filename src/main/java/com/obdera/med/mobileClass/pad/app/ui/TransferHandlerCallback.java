/*
 * Answers every message sent to its handler by calling launchLogin on TransferActivity; msg.what
 * is not checked.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器回调
 */
class TransferHandlerCallback implements Handler.Callback {
    final TransferActivity activity;

    TransferHandlerCallback(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.launchLogin();
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
