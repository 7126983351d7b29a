/*
 * Handles the exit dialog's buttons. -1 is DialogInterface.BUTTON_POSITIVE: it clears the
 * controller's active flag and pauses. Every other button, negative or neutral, resumes playback.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.DialogInterface;

class SinglePlayerExitDialogListener implements DialogInterface.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerExitDialogListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            this.singlePlayerController.active = false;
            this.singlePlayerController.pausePlayback();
            return;
        }
        this.singlePlayerController.startPlayback();
    }
}
