/*
 * Connects the single player's seek bar to the player. Touch start flags the player as seeking,
 * touch release seeks to the bar's progress and syncs the paper, and every progress change
 * rewrites the time text.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.widget.SeekBar;

import com.obdera.lib.util.TimeUtil;

class SinglePlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerSeekBarListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A release before preparation leaves the player where it is, and the seeking flag set at
        // touch start is not cleared here.
        if (this.singlePlayerController.player.isPrepared()) {
            this.singlePlayerController.player.seekTo(seekBar.getProgress());
            this.singlePlayerController.syncPaperPosition();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.singlePlayerController.player.setSeeking(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress and duration are milliseconds and are divided by 1000 for formatTime: progress
        // 65000 with duration 600000 formats 65 and 600 seconds, joined by a slash.
        this.singlePlayerController.timeTextView.setText(new StringBuilder(String.valueOf(TimeUtil.formatTime(progress / 1000)))
                .append("/").append(TimeUtil.formatTime(this.singlePlayerController.player.getDuration() / 1000)).toString());
        this.singlePlayerController.timeTextView.invalidate();
    }
}
