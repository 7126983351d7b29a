/*
 * Links play state to the single player's controls. Playback start shows them; playback stop goes
 * through hideControlsIfNeeded instead of hiding them directly.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.listener.PlayStateListener;

class SinglePlayerPlayingListener implements PlayStateListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPlayingListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            this.singlePlayerController.showControls();
        } else {
            this.singlePlayerController.hideControlsIfNeeded();
        }
    }
}
