/*
 * Runs `updateProgress` on the handler's thread for each what 0 tick sent by `RecordTimerThread`.
 * It ignores other message codes.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Timer ticker for the record screen
 */
class RecordTimerHandler extends Handler {
    final FaqReacordActivity activity;

    RecordTimerHandler(FaqReacordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.updateProgress();
            break;
        }
    }
}
