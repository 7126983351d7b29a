package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.video.VideoPlayer;

/**
 * Refreshes the controller's progress text on each progress tick of the player.
 */
class PlayControllerFinishCallback implements VideoPlayer.OnProgressUpdateListener {
    final PlayController playController;

    PlayControllerFinishCallback(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public void onProgressUpdate() {
        this.playController.updateProgressText();
    }
}
