/*
 * Sends one what 0 tick to the record screen's handler about once a second. It stops once
 * `seconds` reaches 60 or `recording` is cleared.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.os.Message;
import android.os.SystemClock;

/**
 * Timer tick thread for recording
 */
class RecordTimerThread extends Thread {
    final RecordLongClickListener listener;

    RecordTimerThread(RecordLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // `seconds` is not changed here. The loop ends only when other code raises it to 60 or
        // clears `recording`.
        while (listener.activity.seconds < 60
                && listener.activity.recording) {
            Message msg = new Message();
            // The tick is sent before the sleep, so the first update arrives immediately.
            msg.what = 0;
            listener.activity.handler.sendMessage(msg);
            SystemClock.sleep(1000);
        }
    }
}
