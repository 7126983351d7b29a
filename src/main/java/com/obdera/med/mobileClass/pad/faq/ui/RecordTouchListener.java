package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Release to stop recording
 */
class RecordTouchListener implements View.OnTouchListener {

    final FaqReacordActivity activity;

    RecordTouchListener(final FaqReacordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (activity.recording) {
                // The recording is stopped before finishWithResult runs, so the file is complete when
                // it is handled.
                activity.stopRecording();
                activity.finishWithResult();
                handled = true;
            }
            break;
        default:
            break;
        }
        return handled;
    }
}
