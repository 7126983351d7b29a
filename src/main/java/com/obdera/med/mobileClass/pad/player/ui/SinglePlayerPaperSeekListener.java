package com.obdera.med.mobileClass.pad.player.ui;

/**
 * Converts a paper timestamp to seconds, then milliseconds, and syncs player and seek bar.
 */
class SinglePlayerPaperSeekListener implements com.obdera.frame.player.paper.PaperUI.OnPaperSeekListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperSeekListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onSeek(String targetValue) {
        int seekValue = this.singlePlayerController.paperHelper.getSeconds(targetValue) * 1000;
        this.singlePlayerController.videoPlayer.seekTo(seekValue);
        this.singlePlayerController.updateSeekBar(seekValue);
    }
}
