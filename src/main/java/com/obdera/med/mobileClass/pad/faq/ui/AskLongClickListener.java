/*
 * Handles a long press on the record button. With no saved recording, nothing being recorded and
 * nothing playing, it switches into recording mode: it sets the shared static `recordState`,
 * updates the hint and button, starts the recorder and shows the recording dialog. With a saved
 * recording under the same idle conditions, it asks whether to delete that recording. Releasing
 * the press is handled by `AskTouchListener`, which calls `stopRecording`.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.R;

/**
 * Long-press to start recording, or to offer deleting an existing recording
 */
class AskLongClickListener implements View.OnLongClickListener {

    final AskQuestionActivity activity;

    AskLongClickListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View v) {
        if (!activity.hasVoiceRecord
                && (AskQuestionActivity.recordState != AskQuestionActivity.STATE_RECORDING)
                && !activity.isPlaying) {
            // `recordState` is set first because `AskTimerThread` keeps looping only while it
            // equals `STATE_RECORDING`.
            AskQuestionActivity.recordState = AskQuestionActivity.STATE_RECORDING;
            activity.recordHintText.setText("长按录音");
            activity.deleteHintText.setVisibility(View.GONE);
            activity.startRecording();
            activity.recordButton
                    .setBackgroundResource(R.drawable.btn_audioquestions_record_highlight);
            try {
                activity.recorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.showRecordingDialog();
        } else if (activity.hasVoiceRecord
                && (AskQuestionActivity.recordState != AskQuestionActivity.STATE_RECORDING)
                && !activity.isPlaying) {
            activity.showDeleteDialog();
        }
        // Returning false leaves the long press unconsumed, so the view may still deliver a click
        // when the finger lifts.
        return false;
    }
}
