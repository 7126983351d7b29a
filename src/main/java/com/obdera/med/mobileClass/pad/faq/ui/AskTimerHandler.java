/*
 * Receives ticks from `AskTimerThread` on the handler's thread. What 100 means the recording time
 * limit was reached and stops the recording. What 200 is the one-second tick that refreshes the
 * volume image from the latest `recordVolume` sample.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Timer tick handler for recording
 */
class AskTimerHandler extends Handler {

    final AskQuestionActivity activity;

    AskTimerHandler(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 100:
            activity.stopRecording();
            break;
        case 200:
            activity.updateVolumeImage();
            break;
        default:
            break;
        }
    }
}
