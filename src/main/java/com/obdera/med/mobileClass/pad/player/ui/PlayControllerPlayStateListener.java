/*
 * Ties the PlayController's control overlay to play state: when playback starts the controls are
 * shown at once, and when it stops a later hide is scheduled rather than hiding immediately.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.listener.PlayStateListener;

class PlayControllerPlayStateListener implements PlayStateListener {
    final PlayController playController;

    PlayControllerPlayStateListener(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            this.playController.showControls();
        } else {
            this.playController.scheduleControlsHide();
        }
    }
}
