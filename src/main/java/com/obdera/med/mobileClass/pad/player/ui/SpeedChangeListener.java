/*
 * Restores the lesson's state when the player reports it is prepared. It reapplies the rate and
 * label for the shared speed index and makes sure a study record exists. It then loads the handout
 * and resumes from the last position, taken from a one-shot savedPosition or else from the study
 * record.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.widget.Button;

import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;

/**
 * Speed controller listener.
 *
 */
class SpeedChangeListener implements VideoPlayer.OnPreparedListener {

    final SinglePlayerController controller;

    SpeedChangeListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared() {
        Button rateButton = (Button) controller.speedButton;
        // An index outside 1 to 4 leaves the label and rate unchanged.
        switch (controller.speedIndex) {
            case 1:
                rateButton.setText("1.0X");
                controller.player.setSpeed(1.0F);
                break;
            case 2:
                rateButton.setText("1.2X");
                controller.player.setSpeed(1.2F);
                break;
            case 3:
                rateButton.setText("1.5X");
                controller.player.setSpeed(1.5F);
                break;
            case 4:
                rateButton.setText("1.8X");
                controller.player.setSpeed(1.8F);
                break;
        }
        // Creates a record for this chapter and lesson, with the lesson's video length, only when
        // none exists yet.
        controller.studyRecorder.saveRecordIfAbsent(controller.courseInfo.getCurrentSection().getChapterId(),
                controller.courseInfo.getLessonId(),
                controller.courseInfo.getCurrentLesson().getVideoLength());
        // Use the saved position once, otherwise the recorded one.
        int previousPosition = 0;
        if (controller.savedPosition != 0) {
            previousPosition = controller.savedPosition;
            controller.savedPosition = 0;
        } else {
            previousPosition = controller.studyRecorder.getPlayTimeMillis(controller.courseInfo.getLessonId());
        }
        // Load the lesson's handout (as PlayController does on prepare).
        controller.paperUI.paperLoader.loadPaper(controller.courseInfo.getCwarePath(),
                AppConfig.MEDIA_KEY,
                controller.courseInfo.getLessonId());

        // Resume from the previous position.
        controller.player.playFromPosition(previousPosition);
        // Shows the pause icon even when skipResume held back the start inside playFromPosition.
        controller.playButton
                .setBackgroundResource(R.drawable.pause_button);
        controller.player.getVideoView().invalidate();

        // The exit dialog is closed once playback has been set up.
        controller.dismissExitDialog();
    }
}
