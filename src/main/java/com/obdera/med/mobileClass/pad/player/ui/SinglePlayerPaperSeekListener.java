/*
 * Moves the video to a point chosen in the paper, and moves the seek bar with it.
 */
package com.obdera.med.mobileClass.pad.player.ui;

class SinglePlayerPaperSeekListener implements com.obdera.frame.player.paper.OnSyncPlayerListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperSeekListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onSyncPlayer(String targetValue) {
        // The paper time is multiplied by 1000 to give the milliseconds seekTo takes: a paper time
        // of 95 gives 95000.
        int seekValue = this.singlePlayerController.paperTimeline.getPaperTime(targetValue) * 1000;
        this.singlePlayerController.player.seekTo(seekValue);
        this.singlePlayerController.updateSeekBar(seekValue);
    }
}
