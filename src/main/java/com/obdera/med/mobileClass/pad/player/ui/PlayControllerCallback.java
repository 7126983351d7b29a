/*
 * Adapts gesture seeking to the PlayController. onSeek passes the gesture's percent to
 * seekByGesture, onSeekCommit calls applySeek, and onSeekReset calls resetGesture, each with no
 * checks of its own.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.base.GestureSeekListener;

class PlayControllerCallback implements GestureSeekListener {
    final PlayController playController;

    PlayControllerCallback(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public void onSeekCommit() {
        this.playController.applySeek();
    }

    @Override
    public void onSeek(float percent) {
        this.playController.seekByGesture(percent);
    }

    @Override
    public void onSeekReset() {
        this.playController.resetGesture();
    }
}
