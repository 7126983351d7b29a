/*
 * Play/pause button for the single player. It does nothing until the player is prepared, then
 * pauses a playing video or starts a paused one.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

class SinglePlayerPlayPauseClickListener implements View.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPlayPauseClickListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(View view) {
        if (this.singlePlayerController.player.isPrepared()) {
            if (this.singlePlayerController.player.isPlaying()) {
                this.singlePlayerController.pausePlayback();
                return;
            }
            this.singlePlayerController.startPlayback();
            // Only the start path posts handler message 1 with a 10-second delay; the pause path
            // returns before reaching it.
            this.singlePlayerController.handler.sendEmptyMessageDelayed(1, 10000L);
        }
    }
}
