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
        if (v.getId() == R.id.record_dialog_record) {
            activity.normalView.setVisibility(View.INVISIBLE);
            activity.recordingView.setVisibility(View.VISIBLE);
            // isRecording is set before the timer thread starts, otherwise its loop condition
            // would fail immediately.
            activity.isRecording = true;
            new RecordTimerThread(this).start();
            // A failed recorder start is only logged; the UI stays in the recording state.
            try {
                activity.recorder.start();
            } catch (Exception e) {
                Logger.error("RecordDialogActivity",
                        "mRecorder.start():" + e.toString());
            }
        }
        return false;
    }
}
