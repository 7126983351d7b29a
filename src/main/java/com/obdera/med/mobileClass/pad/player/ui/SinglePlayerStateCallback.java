/*
 * On playback completion it saves progress first and then shows the exit dialog, so progress is
 * stored whichever dialog button is chosen.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.video.VideoPlayer;

class SinglePlayerStateCallback implements VideoPlayer.OnCompletionListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerStateCallback(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onComplete() {
        this.singlePlayerController.saveProgress();
        this.singlePlayerController.showExitDialog();
    }
}
