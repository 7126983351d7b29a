package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.base.BasePlayer;

/**
 * Updates progress when playback is prepared; returns false.
 */
class SinglePlayerCompletionCallback implements BasePlayer.PreparedCallback {
    final SinglePlayerController singlePlayerController;

    SinglePlayerCompletionCallback(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public boolean onPrepared() {
        this.singlePlayerController.updateProgress();
        return false;
    }
}
