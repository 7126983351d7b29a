package com.obdera.med.mobileClass.pad.faq.ui;

import android.os.Message;

/**
 * Timer for recorded voice length
 */
class AskTimerThread extends Thread {

    final AskQuestionActivity activity;

    AskTimerThread(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AskQuestionActivity.recordSeconds = 0;
        while (AskQuestionActivity.recordState == AskQuestionActivity.STATE_RECORDING) {
            final Message msg = new Message();
            // With MAX_RECORD_TIME at 0 there is no limit. When the limit is reached, message 100
            // is posted once and the timer ends; the handler's stop changes recordState.
            if (AskQuestionActivity.recordSeconds >= AskQuestionActivity.MAX_RECORD_TIME
                    && AskQuestionActivity.MAX_RECORD_TIME != 0) {
                msg.what = 100;
                activity.dataHandler.sendMessage(msg);
                break;
            } else {
                try {
                    Thread.sleep(1000);
                    AskQuestionActivity.recordSeconds++;
                    // Volume is read only if recording did not stop during the sleep.
                    if (AskQuestionActivity.recordState == AskQuestionActivity.STATE_RECORDING) {
                        AskQuestionActivity.recordVolume = activity.recorder.getVolume();
                    }
                    msg.what = 200;
                    activity.dataHandler.sendMessage(msg);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
