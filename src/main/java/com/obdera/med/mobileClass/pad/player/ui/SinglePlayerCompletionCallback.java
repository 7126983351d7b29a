/*
 * Keeps the controller it was built with and passes each progress callback straight to
 * updateProgress, adding no logic of its own.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.video.VideoPlayer;

/**
 * Updates progress on each progress tick of the player.
 */
class SinglePlayerCompletionCallback implements VideoPlayer.OnProgressUpdateListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerCompletionCallback(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onProgressUpdate() {
        this.singlePlayerController.updateProgress();
    }
}
