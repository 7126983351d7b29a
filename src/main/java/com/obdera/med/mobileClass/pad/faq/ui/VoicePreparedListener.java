/*
 * Starts the playback animation and then the activity's player once the player reports it is
 * prepared.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import android.media.MediaPlayer;

/**
 * Start playback when prepared
 */
class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

    final AskQuestionActivity activity;

    VoicePreparedListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        activity.startRecordAnimation();
        activity.player.start();
    }
}
