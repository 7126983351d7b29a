/*
 * Starts or stops playback of the saved voice recording on a tap. It acts only when a recording
 * exists and `recordState` is not `STATE_RECORDING`. `recordState` is static on
 * `AskQuestionActivity`, so it is shared with the long-press and timer code.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.view.View;

/**
 * Click to play recorded voice
 */
class AskClickListener implements View.OnClickListener {

    final AskQuestionActivity activity;

    AskClickListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A tap that ends a long press is ignored while recording. Without a saved record there is
        // nothing to play.
        if (activity.hasVoiceRecord
                && (AskQuestionActivity.recordState != AskQuestionActivity.STATE_RECORDING)) {
            activity.deleteHintText.setVisibility(View.GONE);
            activity.togglePlayback();
        }
    }
}
