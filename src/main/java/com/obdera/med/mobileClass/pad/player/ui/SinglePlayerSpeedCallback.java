/*
 * Forwards gesture seeking to SinglePlayerController. onSeek passes the ratio to fastSeek,
 * onSeekCommit calls commitSeek and onSeekReset calls resetFastSeek, with no checks of its own.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.base.GestureSeekListener;

class SinglePlayerSpeedCallback implements GestureSeekListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerSpeedCallback(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onSeekCommit() {
        this.singlePlayerController.commitSeek();
    }

    @Override
    public void onSeek(float seekRatio) {
        this.singlePlayerController.fastSeek(seekRatio);
    }

    @Override
    public void onSeekReset() {
        this.singlePlayerController.resetFastSeek();
    }
}
