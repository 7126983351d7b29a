/*
 * Stops the playback animation when the voice clip ends and clears `isPlaying`.
 * `AskLongClickListener` requires `isPlaying` to be false before it records or offers deletion.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.media.MediaPlayer;

/**
 * Stop animation when playback completes
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final AskQuestionActivity activity;

    VoiceCompletionListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        activity.stopRecordAnimation();
        if (activity.isPlaying) {
            activity.isPlaying = false;
        }
    }
}
