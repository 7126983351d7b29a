/*
 * Pauses playback and then opens the exit dialog, so the video is already halted when the dialog
 * appears.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

class SinglePlayerReplayClickListener implements View.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerReplayClickListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(View v) {
        this.singlePlayerController.pausePlayback();
        this.singlePlayerController.showExitDialog();
    }
}
