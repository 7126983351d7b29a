/*
 * Starts a recording on the record screen when the record button is long-pressed. It swaps the
 * before/after views, sets `recording`, starts a `RecordTimerThread` and starts the recorder. A
 * failure to start the recorder is logged, not rethrown. Releasing the button is handled by
 * `RecordTouchListener`.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;

import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.R;

/**
 * Press-and-hold to record
 */
class RecordLongClickListener implements View.OnLongClickListener {

    final FaqReacordActivity activity;

    RecordLongClickListener(final FaqReacordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View v) {
        // Only the record button reacts; long presses on other views do nothing.
        if (v.getId() == R.id.record_dialog_record) {
            activity.beforeRecordView.setVisibility(View.INVISIBLE);
            activity.startRecordView.setVisibility(View.VISIBLE);
            // recording is set before the timer thread starts, otherwise its loop condition
            // would fail immediately.
            activity.recording = true;
            new RecordTimerThread(this).start();
            try {
                activity.recorder.start();
            } catch (Exception e) {
                Logger.error("RecordDialogActivity",
                        "mRecorder.start():" + e.toString());
            }
        }
        // The long press is left unconsumed.
        return false;
    }
}
