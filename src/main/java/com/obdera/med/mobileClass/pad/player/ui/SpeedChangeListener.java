package com.obdera.med.mobileClass.pad.player.ui;

import android.widget.Button;

import com.obdera.frame.player.core.BasePlayer;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;

/**
 * Speed controller listener.
 *
 */
class SpeedChangeListener implements BasePlayer.ReadyListener {

    final SinglePlayerController controller;

    SpeedChangeListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onReady() {
        // speedIndex runs from 1 to 4, mapping to 1.0, 1.2, 1.5 and 1.8; any other value leaves
        // the label and the speed unchanged.
        Button rateButton = (Button) controller.speedButton;
        switch (controller.speedIndex) {
            case 1:
                rateButton.setText("1.0X");
                controller.videoPlayer.setSpeed(1.0F);
                break;
            case 2:
                rateButton.setText("1.2X");
                controller.videoPlayer.setSpeed(1.2F);
                break;
            case 3:
                rateButton.setText("1.5X");
                controller.videoPlayer.setSpeed(1.5F);
                break;
            case 4:
                rateButton.setText("1.8X");
                controller.videoPlayer.setSpeed(1.8F);
                break;
        }
        // The recorder is refreshed before the position is read, so getLastPosition sees this
        // video's record.
        controller.studyRecorder.refresh(controller.courseInfo.getCourse().getId(),
                controller.courseInfo.getVideoId(),
                controller.courseInfo.getVideo().getLength());
        // Use the saved position once, otherwise the recorded one.
        int previousPosition = 0;
        if (controller.savedPosition != 0) {
            previousPosition = controller.savedPosition;
            // savedPosition is cleared after use so a later ready falls back to the recorded
            // position.
            controller.savedPosition = 0;
        } else {
            previousPosition = controller.studyRecorder.getLastPosition(controller.courseInfo.getVideoId());
        }
        // Start send progress data.
        controller.progressReporter.reporter.startReport(controller.courseInfo.getPath(),
                AppConfig.appKey,
                controller.courseInfo.getVideoId());

        // Resume from the previous position.
        controller.videoPlayer.startFrom(previousPosition);
        controller.playPauseButton
                .setBackgroundResource(R.drawable.pause_button);
        controller.videoPlayer.getVideoView().invalidate();

        // Any exit dialog still open is closed once playback has begun.
        controller.dismissExitDialog();
    }
}
