package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.base.BasePlayer;

/**
 * Refreshes the controller's progress text once the player reports it is prepared.
 */
class PlayControllerFinishCallback implements BasePlayer.PreparedCallback {
    final PlayController playController;

    PlayControllerFinishCallback(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public boolean onPrepared() {
        this.playController.updateProgressText();
        // Returns false after updating the text; the controller only needs the notification.
        return false;
    }
}
